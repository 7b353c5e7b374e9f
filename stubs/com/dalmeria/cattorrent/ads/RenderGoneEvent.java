// Stand-in for the ads SDK render-process-gone event.
package com.dalmeria.cattorrent.ads;

public class RenderGoneEvent {
    public RenderGoneEvent(boolean crash, int priority) {
    }
}
