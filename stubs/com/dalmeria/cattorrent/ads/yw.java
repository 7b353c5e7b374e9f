// Stand-in for an ads SDK copy of ExoPlayer Assertions.
package com.dalmeria.cattorrent.ads;

public final class yw {
    /**
     * Never throws here, whereas ExoPlayer's Assertions throw when the expression is false.
     */
    public static void b0(boolean expression) {
    }
}
