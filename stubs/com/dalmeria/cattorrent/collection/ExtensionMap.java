// Stand-in for the values view of androidx ArrayMap (x.ArrayMap): the extensions of a FastAdapter.
package com.dalmeria.cattorrent.collection;

import java.util.AbstractCollection;
import java.util.Collection;

public final class ExtensionMap extends AbstractCollection<Object> {
    private final Collection<Object> values;

    public ExtensionMap(Collection<Object> values) {
        this.values = values;
    }

    @Override
    public ExtensionIterator iterator() {
        return new ExtensionIterator(values.iterator());
    }

    @Override
    public int size() {
        return values.size();
    }
}
