// Stand-in for androidx ArrayMap: the extensions of a FastAdapter by class, in the order added.
package com.dalmeria.cattorrent.x;

import com.dalmeria.cattorrent.collection.ExtensionMap;

import java.util.LinkedHashMap;

/**
 * Keeps insertion order, while androidx ArrayMap keeps its entries ordered by key hash.
 */
public final class ArrayMap extends LinkedHashMap<Object, Object> {
    @Override
    public ExtensionMap values() {
        return new ExtensionMap(super.values());
    }
}
