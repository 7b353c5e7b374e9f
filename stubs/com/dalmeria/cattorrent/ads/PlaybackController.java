// Stand-in for the ads SDK's (ExoPlayer) playback controller.
package com.dalmeria.cattorrent.ads;

public class PlaybackController {
    public int state;

    public void setState(int state) {
        this.state = state;
    }
}
