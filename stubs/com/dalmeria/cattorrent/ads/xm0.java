// Stand-in for an obfuscated constants holder of the ads SDK's media player (log tag).
package com.dalmeria.cattorrent.ads;

public final class xm0 {
    public static final String a = "ExoPlayerImpl";

    private xm0() {
    }
}
