// Stand-in for the Play services unregister-listener method (no member is called).
package com.dalmeria.cattorrent.core;

public class ListenerRemover {
}
