// Stand-in for the Play services ListenerHolder.ListenerKey (no member is called).
package com.dalmeria.cattorrent.api;

/**
 * Keys compare by identity here, while ListenerHolder.ListenerKey compares its listener and type.
 */
public class ListenerId {
}
