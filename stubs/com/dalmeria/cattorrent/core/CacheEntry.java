// Stand-in for a Play services cache entry that can be copied.
package com.dalmeria.cattorrent.core;

public class CacheEntry implements Cloneable {
    public final String key;
    public final long time;
    public final Object value;

    public CacheEntry(String key, long time, Object value) {
        this.key = key;
        this.time = time;
        this.value = value;
    }

    @Override
    public CacheEntry clone() {
        return new CacheEntry(key, time, value);
    }
}
