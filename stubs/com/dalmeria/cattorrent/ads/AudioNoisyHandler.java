// Stand-in for the ads SDK's (ExoPlayer) noisy-audio event handler: events are dropped (no ads played).
package com.dalmeria.cattorrent.ads;

public class AudioNoisyHandler {
    public void post(NoisyEvent event) {
        // No ad media plays, so there is nothing to pause.
    }
}
