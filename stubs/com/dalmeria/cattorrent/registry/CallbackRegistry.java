// Stand-in for a guava ArrayListMultimap: callbacks queued per torrent id until the service is bound.
package com.dalmeria.cattorrent.registry;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CallbackRegistry {

    private final LinkedHashMap<Object, Collection<Object>> map = new LinkedHashMap<>();

    public final void put(Object key, Object value) {
        map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public final boolean remove(Object key, Object value) {
        Collection<Object> values = map.get(key);
        if (values == null || !values.remove(value)) {
            return false;
        }
        if (values.isEmpty()) {
            map.remove(key);
        }
        return true;
    }

    /** One entry per key and value. */
    public final Collection entries() {
        // Builds a copy, so later puts and removes don't show in it. Guava's entries() is a live
        // view of the multimap.
        ArrayList<Map.Entry<Object, Object>> entries = new ArrayList<>();
        for (Map.Entry<Object, Collection<Object>> e : map.entrySet()) {
            for (Object value : e.getValue()) {
                entries.add(new AbstractMap.SimpleImmutableEntry<>(e.getKey(), value));
            }
        }
        return entries;
    }

    public final void clear() {
        map.clear();
    }

    /** The values of each key (Multimap.asMap). */
    public final Map getCallbacks() {
        return map;
    }
}
