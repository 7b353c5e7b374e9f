// Stand-in for the ads SDK copy of ExoPlayer: an audio sink track.
package com.dalmeria.cattorrent.ads;

public class SinkTrack {
    public AudioSink sink;
    public TrackConfig config;

    public void release() {
    }
}
