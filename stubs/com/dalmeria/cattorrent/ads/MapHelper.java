// Stand-in for Dagger DaggerCollections as copied into the ads SDK.
package com.dalmeria.cattorrent.ads;

import java.util.LinkedHashMap;

public final class MapHelper {
    public static LinkedHashMap newLinkedHashMap(int expectedSize) {
        // Gives null, where Dagger returns a new empty map.
        return null;
    }
}
