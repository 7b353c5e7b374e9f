// Stand-in for an ads SDK overlay event.
package com.dalmeria.cattorrent.ads;

public class OverlayEvent {
    public int event;
    public String data;
}
