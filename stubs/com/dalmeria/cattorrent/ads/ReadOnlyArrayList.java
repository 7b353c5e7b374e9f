// Stand-in for the ads SDK's copy of Guava RegularImmutableList.
package com.dalmeria.cattorrent.ads;

public class ReadOnlyArrayList extends ReadOnlyList {
    public static final ReadOnlyList EMPTY = new ReadOnlyArrayList(new Object[0], 0);
    public static final ReadOnlyListIterator EMPTY_ITERATOR = new ReadOnlyListIterator(new ReadOnlyArrayList(new Object[0], 0));

    ReadOnlyArrayList(Object[] items, int size) {
        super(items, size);
    }

    public static ReadOnlyList fromArray(Object[] items, int size) {
        return new ReadOnlyArrayList(items, size);
    }
}
