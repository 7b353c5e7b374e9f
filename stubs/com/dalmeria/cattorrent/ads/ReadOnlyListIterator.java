// Stand-in for the ads SDK's copy of Guava's unmodifiable list iterator.
package com.dalmeria.cattorrent.ads;

import java.util.ListIterator;

public class ReadOnlyListIterator implements ListIterator<Object> {
    private final ReadOnlyList list;
    private int position;

    public ReadOnlyListIterator(ReadOnlyList list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return position < list.size();
    }

    @Override
    public Object next() {
        // Past the end, get throws IndexOutOfBoundsException, where ListIterator calls for
        // NoSuchElementException; position has already moved on.
        return list.get(position++);
    }

    @Override
    public boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public Object previous() {
        return list.get(--position);
    }

    @Override
    public int nextIndex() {
        return position;
    }

    @Override
    public int previousIndex() {
        return position - 1;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(Object o) {
        throw new UnsupportedOperationException();
    }
}
