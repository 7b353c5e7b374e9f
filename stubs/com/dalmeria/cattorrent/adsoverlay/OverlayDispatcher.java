// Stand-in for the ads SDK overlay dispatcher: overlay state; calls are dropped.
package com.dalmeria.cattorrent.adsoverlay;

import java.util.Map;

public class OverlayDispatcher {
    public String overlayData;
    public Object overlayExtra;
    public boolean overlayOpen;

    public void dispatchCall(String name, Map params) {
    }
}
