// Stand-in for kotlinx.coroutines MutableStateFlow: one atomically replaced value.
package com.dalmeria.cattorrent.flow;

import java.util.concurrent.atomic.AtomicReference;

public class AtomicStateFlow {
    private final AtomicReference<Object> value;

    public AtomicStateFlow(Object initial) {
        this.value = new AtomicReference<>(initial);
    }

    public Object getValue() {
        return value.get();
    }

    /**
     * Compares by identity here; MutableStateFlow compares with equals.
     */
    public boolean compareAndSet(Object expect, Object update) {
        return value.compareAndSet(expect, update);
    }
}
