// Stand-in for the ads SDK's VM varint writer.
package com.dalmeria.cattorrent.ads;

public final class StreamUtil {
    public static void writeLength(long value, StreamSink sink, boolean flag) {
    }
}
