// Stand-in for Crashlytics KeysMap: string keys and values, at most a fixed number of keys.
package com.dalmeria.cattorrent.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class KeysMap {
    private final int maxEntries;
    private final Map<String, String> keys = new HashMap<>();

    public KeysMap(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    /** Returns true when the map changed. */
    public synchronized boolean update(String key, String value) {
        if (key == null) {
            throw new IllegalArgumentException("Custom attribute key must not be null.");
        }
        // Keys and values are stored untruncated here; Crashlytics KeysMap trims and caps their
        // length.
        if (!keys.containsKey(key) && keys.size() >= maxEntries) {
            return false;
        }
        return !Objects.equals(keys.put(key, value), value);
    }

    public synchronized Map<String, String> snapshot() {
        return new HashMap<>(keys);
    }
}
