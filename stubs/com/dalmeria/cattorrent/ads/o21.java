// Stand-in for an ads SDK copy of a Guava ImmutableMap.
package com.dalmeria.cattorrent.ads;

public class o21 {
    /**
     * Always null here, whereas Guava's ImmutableMap returns the value mapped to the key.
     */
    public Object get(Object key) {
        return null;
    }
}
