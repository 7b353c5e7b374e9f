// Stand-in for the ads SDK session state tracker.
package com.dalmeria.cattorrent.ads;

import java.util.concurrent.atomic.AtomicReference;

public class SessionTracker {
    public final AtomicReference<Object> state = new AtomicReference<>();

    public void restore(Object previous) {
        state.set(previous);
    }
}
