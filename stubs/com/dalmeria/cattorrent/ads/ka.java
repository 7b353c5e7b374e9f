// Stand-in for an ads SDK copy of a Guava ImmutableMap builder.
package com.dalmeria.cattorrent.ads;

import com.dalmeria.cattorrent.api.e0;

public final class ka {
    public ka(int size) {
    }

    public ka(int size, byte ignored) {
    }

    public ka(e0 keyStream) {
    }

    /**
     * Dropped here, whereas a Guava ImmutableMap builder keeps each entry for the map it builds.
     */
    public void h(Object key, Object value) {
    }

    public o21 s() {
        return null;
    }

    public o21 w(boolean flag) {
        return null;
    }
}
