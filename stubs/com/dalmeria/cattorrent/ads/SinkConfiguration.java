// Stand-in for the ads SDK copy of ExoPlayer: the sink configuration.
package com.dalmeria.cattorrent.ads;

public class SinkConfiguration {
    public int frameSize;
    public Object trackConfig;
}
