// Stand-in for the ads SDK copy of ExoPlayer: the renderer base.
package com.dalmeria.cattorrent.ads;

public class BaseRenderer {
    public Object lock;
    public WakeupListener wakeupListener;
}
