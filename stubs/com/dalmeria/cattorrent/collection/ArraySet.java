// Stand-in for androidx.collection ArraySet.
package com.dalmeria.cattorrent.collection;

import java.util.LinkedHashSet;

/**
 * Iterates in insertion order; androidx ArraySet orders elements by hash code.
 */
public class ArraySet extends LinkedHashSet {
    public ArraySet(int capacity) {
        super(Math.max(capacity, 1));
    }
}
