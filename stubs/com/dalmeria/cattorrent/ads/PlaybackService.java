// Stand-in for the ads SDK's video playback: nothing plays.
package com.dalmeria.cattorrent.ads;

public class PlaybackService {
    public void pause() {
        // No ad video plays.
    }
}
