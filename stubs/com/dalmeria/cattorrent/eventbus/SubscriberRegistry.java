// Stand-in for guava's eventbus SubscriberRegistry, open so callers can walk and edit the subscriber sets.
package com.dalmeria.cattorrent.eventbus;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class SubscriberRegistry {
    public final ConcurrentMap<Class<?>, CopyOnWriteArraySet<Subscriber>> subscribers = new ConcurrentHashMap<>();

    public void register(Object listener) {
        for (Map.Entry<Class<?>, Collection<Subscriber>> entry : findAllSubscribers(listener).asMap().entrySet()) {
            subscribers.computeIfAbsent(entry.getKey(), k -> new CopyOnWriteArraySet<>()).addAll(entry.getValue());
        }
    }

    public void unregister(Object listener) {
        for (Map.Entry<Class<?>, Collection<Subscriber>> entry : findAllSubscribers(listener).asMap().entrySet()) {
            CopyOnWriteArraySet<Subscriber> current = subscribers.get(entry.getKey());
            if (current == null || !current.removeAll(entry.getValue())) {
                throw new IllegalArgumentException("missing event subscriber for an annotated method. Is " + listener + " registered?");
            }
        }
    }

    /**
     * Subscribers for the event's class and all its supertypes.
     */
    public List<Subscriber> getSubscribers(Object event) {
        List<Subscriber> result = new ArrayList<>();
        for (Class<?> type : TypeToken.of(event.getClass()).getTypes().rawTypes()) {
            CopyOnWriteArraySet<Subscriber> set = subscribers.get(type);
            if (set != null) {
                result.addAll(set);
            }
        }
        return result;
    }

    /**
     * The @Subscribe methods of the listener's class and superclasses, keyed by event type.
     */
    public Multimap<Class<?>, Subscriber> findAllSubscribers(Object listener) {
        Multimap<Class<?>, Subscriber> found = ArrayListMultimap.create();
        // Walks superclasses only, so @Subscribe methods declared on interfaces are not found,
        // unlike guava, which scans the whole type hierarchy.
        for (Class<?> type = listener.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && !method.isSynthetic()) {
                    Class<?>[] params = method.getParameterTypes();
                    if (params.length != 1) {
                        throw new IllegalArgumentException("Method " + method + " has @Subscribe but has " + params.length + " parameters");
                    }
                    // An overridden method annotated in both classes gives one subscriber per
                    // declaration here, while guava keeps one per name and parameter types.
                    found.put(params[0], new Subscriber(listener, method));
                }
            }
        }
        return found;
    }
}
