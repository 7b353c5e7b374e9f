// Stand-in for guava ByteStreams' copy buffer size.
package com.dalmeria.cattorrent.streams;

public final class StreamBuffer {
    public static final int BUFFER_SIZE = 8192;

    private StreamBuffer() {
    }
}
