// Stand-in for the ads SDK copy of ExoPlayer: an audio track configuration.
package com.dalmeria.cattorrent.ads;

public class TrackConfig {
    public int encoding;
    public int bufferSize;
}
