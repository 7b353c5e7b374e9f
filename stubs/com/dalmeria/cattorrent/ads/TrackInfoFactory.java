// Stand-in for the ads SDK's ExoPlayer track candidate factory.
package com.dalmeria.cattorrent.ads;

public interface TrackInfoFactory {
    ReadOnlyList createChunks(int rendererIndex, MediaTrackGroup group, int[] formatSupports);
}
