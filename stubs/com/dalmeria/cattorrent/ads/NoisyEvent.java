// Stand-in for the ads SDK's (ExoPlayer) audio-becoming-noisy event.
package com.dalmeria.cattorrent.ads;

public final class NoisyEvent {
    public final int what;

    public NoisyEvent(int what) {
        this.what = what;
    }
}
