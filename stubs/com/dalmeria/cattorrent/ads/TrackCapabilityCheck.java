// Stand-in for the ads SDK's ExoPlayer format support check.
package com.dalmeria.cattorrent.ads;

public class TrackCapabilityCheck {
    public final MediaTrackSelector selector;
    public final SelectionParams params;

    public TrackCapabilityCheck(MediaTrackSelector selector, SelectionParams params) {
        this.selector = selector;
        this.params = params;
    }
}
