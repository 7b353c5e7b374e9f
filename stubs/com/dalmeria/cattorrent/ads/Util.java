// Stand-in for the ads SDK copy of ExoPlayer: time utilities.
package com.dalmeria.cattorrent.ads;

public final class Util {
    /**
     * Always 0 here, whereas ExoPlayer converts the sample count to microseconds at the given
     * rate.
     */
    public static long sampleCountToDuration(int sampleRate, long sampleCount) {
        return 0;
    }

    public static long toMillis(long timeUs) {
        return 0;
    }
}
