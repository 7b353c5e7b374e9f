// Stand-in for an ads SDK VM helper: byte decoders and number values.
package com.dalmeria.cattorrent.ads;

public final class c6 {
    public c6(int kind) {
    }

    public c6(boolean flag) {
    }

    public static sb o(long value) {
        return null;
    }
}
