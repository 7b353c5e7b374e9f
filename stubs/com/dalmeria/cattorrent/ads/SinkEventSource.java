// Stand-in for the ads SDK copy of ExoPlayer: a sink event source.
package com.dalmeria.cattorrent.ads;

public class SinkEventSource {
    public AudioSink sink;
}
