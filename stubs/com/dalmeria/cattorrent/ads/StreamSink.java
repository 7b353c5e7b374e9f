// Stand-in for the ads SDK's VM byte sink over an output stream.
package com.dalmeria.cattorrent.ads;

import java.io.ByteArrayOutputStream;

public final class StreamSink {
    public StreamSink(int kind, ByteArrayOutputStream output) {
    }
}
