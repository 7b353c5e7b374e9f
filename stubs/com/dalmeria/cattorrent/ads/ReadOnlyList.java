// Stand-in for the ads SDK's copy of Guava ImmutableList: an unmodifiable list over an array.
package com.dalmeria.cattorrent.ads;

import java.util.AbstractList;
import java.util.Collection;

public class ReadOnlyList extends AbstractList<Object> {
    public static ReadOnlyListFactory factory;

    final Object[] items;
    final int size;

    ReadOnlyList(Object[] items, int size) {
        this.items = items;
        this.size = size;
    }

    public static ReadOnlyList copyOf(Collection<?> collection) {
        // Null elements are kept here, while Guava's copyOf throws NullPointerException for them.
        Object[] items = collection.toArray();
        return new ReadOnlyList(items, items.length);
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return items[index];
    }

    @Override
    public int size() {
        return size;
    }
}
