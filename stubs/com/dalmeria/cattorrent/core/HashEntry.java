// Stand-in for a Play services keyed checksum entry: ordered by key, compared with keys or entries.
package com.dalmeria.cattorrent.core;

public class HashEntry implements Comparable<Object> {
    public final String key;
    public volatile byte[] bytes;

    public HashEntry(byte[] bytes, String key) {
        this.bytes = bytes;
        this.key = key;
    }

    public void update(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public int compareTo(Object other) {
        return key.compareTo(other instanceof HashEntry ? ((HashEntry) other).key : (String) other);
    }
}
