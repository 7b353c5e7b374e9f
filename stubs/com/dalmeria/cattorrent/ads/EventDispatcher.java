// Stand-in for the ads SDK copy of ExoPlayer: the renderer event dispatcher.
package com.dalmeria.cattorrent.ads;

public class EventDispatcher {
    public Object handler;
}
