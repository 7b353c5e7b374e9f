// Stand-in for the ads SDK's ExoPlayer TrackGroup: its track count.
package com.dalmeria.cattorrent.ads;

public class MediaTrackGroup {
    public final int length;

    public MediaTrackGroup(int length) {
        this.length = length;
    }
}
