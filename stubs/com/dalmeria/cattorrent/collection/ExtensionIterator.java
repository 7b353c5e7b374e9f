// Stand-in for the iterator of androidx ArrayMap's values view (collection.ExtensionMap).
package com.dalmeria.cattorrent.collection;

import java.util.Iterator;

public final class ExtensionIterator implements Iterator<Object> {
    private final Iterator<Object> iterator;

    public ExtensionIterator(Iterator<Object> iterator) {
        this.iterator = iterator;
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}
