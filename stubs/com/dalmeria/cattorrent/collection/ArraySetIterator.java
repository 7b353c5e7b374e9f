// Stand-in for androidx.collection ArraySet's element iterator.
package com.dalmeria.cattorrent.collection;

import java.util.Iterator;

/**
 * remove() is unsupported here, unlike androidx ArraySet's iterator.
 */
public class ArraySetIterator implements Iterator {
    private final Iterator delegate;

    public ArraySetIterator(ArraySet set) {
        this.delegate = set.iterator();
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        return delegate.next();
    }
}
