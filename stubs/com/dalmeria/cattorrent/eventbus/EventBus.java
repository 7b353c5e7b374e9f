// Stand-in for guava's EventBus: per-thread queued delivery to @Subscribe methods, handler failures logged.
package com.dalmeria.cattorrent.eventbus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.Queue;

public class EventBus {
    private static final Logger LOG = LoggerFactory.getLogger(EventBus.class);

    public final String identifier;
    public final SubscriberRegistry subscribers = new SubscriberRegistry();
    private final ThreadLocal<Queue<Object[]>> queue = ThreadLocal.withInitial(ArrayDeque::new);
    private final ThreadLocal<Boolean> dispatching = ThreadLocal.withInitial(() -> Boolean.FALSE);

    public EventBus() {
        this("default");
    }

    public EventBus(String identifier) {
        this.identifier = identifier;
    }

    public void register(Object listener) {
        subscribers.register(listener);
    }

    public void unregister(Object listener) {
        subscribers.unregister(listener);
    }

    /**
     * Events posted from a handler are delivered after the current one, on the same thread.
     */
    public void post(Object event) {
        Queue<Object[]> pending = queue.get();
        // With no subscribers the event is dropped, where guava reposts it as a DeadEvent.
        for (Subscriber subscriber : subscribers.getSubscribers(event)) {
            pending.offer(new Object[]{subscriber, event});
        }
        if (dispatching.get()) {
            return;
        }
        dispatching.set(Boolean.TRUE);
        try {
            Object[] next;
            while ((next = pending.poll()) != null) {
                Subscriber subscriber = (Subscriber) next[0];
                // Handler Errors and inaccessible methods are only logged; guava throws an Error
                // for both.
                try {
                    subscriber.dispatch(next[1]);
                } catch (InvocationTargetException e) {
                    LOG.error("Exception thrown by subscriber method " + subscriber.method + " on bus " + identifier, e.getCause());
                } catch (IllegalAccessException e) {
                    LOG.error("Cannot call subscriber method " + subscriber.method, e);
                }
            }
        } finally {
            dispatching.remove();
            queue.remove();
        }
    }
}
