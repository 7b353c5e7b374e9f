// Stand-in for the ads SDK impression timing listener.
package com.dalmeria.cattorrent.adsinternal;

public interface OverlayEventListener {
    void recordTimingEvent(int event, long start, String label);

    void recordDurationEvent(int event, long start);
}
