// Stand-in for the tracing state manager of the Play services storage.
package com.dalmeria.cattorrent.core;

public final class TraceManager {
    public static TraceState currentState() {
        return null;
    }

    public static TraceSpan swap(TraceState state, TraceSpan span) {
        return null;
    }
}
