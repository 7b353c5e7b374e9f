// Stand-in for the Play services ListenerHolder: the listener and its key.
package com.dalmeria.cattorrent.api;

public class ListenerHandle {
    public Object listener;
    public Object key;
}
