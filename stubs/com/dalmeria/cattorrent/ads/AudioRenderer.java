// Stand-in for the ads SDK copy of ExoPlayer: the audio renderer.
package com.dalmeria.cattorrent.ads;

public class AudioRenderer extends BaseRenderer {
    public EventDispatcher eventDispatcher;
}
