// Stand-in for Firebase analytics-connector's measurement event listener (kind-selected); events are dropped.
package com.dalmeria.cattorrent.analytics;

public final class EventListenerAdapter {
    public final int kind;
    public final Object owner;

    public EventListenerAdapter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
