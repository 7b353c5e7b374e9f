// Stand-in for the ads SDK's screen on/off tracker: keeps the state, notifies nobody (no ads).
package com.dalmeria.cattorrent.ads;

public class ScreenStateTracker {
    public static final ScreenStateTracker DEFAULT = new ScreenStateTracker();
    public Object listener;
    public boolean screenOff;

    public void update(boolean screenOff, Object listener) {
        // No ad sessions listen for screen changes.
    }
}
