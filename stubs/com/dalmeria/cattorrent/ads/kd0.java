// Stand-in for an obfuscated listener set in the ads SDK's media player: queues events, then hands them to listeners.
package com.dalmeria.cattorrent.ads;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public final class kd0 {
    public final CopyOnWriteArrayList<BiConsumer<Integer, Object>> listeners = new CopyOnWriteArrayList<>();
    private final ArrayDeque<Object[]> queued = new ArrayDeque<>();

    /**
     * Listeners added after queueing still get the event, whereas ExoPlayer's ListenerSet
     * snapshots the listeners when an event is queued.
     */
    public void c(int event, Object payload) {
        queued.add(new Object[]{event, payload});
    }

    public void d() {
        Object[] next;
        while ((next = queued.poll()) != null) {
            for (BiConsumer<Integer, Object> listener : listeners) {
                listener.accept((Integer) next[0], next[1]);
            }
        }
    }
}
