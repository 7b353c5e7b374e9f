// Stand-in for the ads SDK copy of ExoPlayer: the audio sink listener.
package com.dalmeria.cattorrent.ads;

public class SinkListener {
    public Object owner;
}
