/*
 * Keeps candidates in the order they were copied from the set. pickCandidates calls reorder before
 * each walk of the items, and reorder counts those calls to re-sort only occasionally.
 */
package com.dalmeria.cattorrent.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.locks.Lock;

public final class SortingCandidateCache extends CandidateCache {
    public int accessCount;

    public SortingCandidateCache() {
    }

    public SortingCandidateCache(final Collection candidates) {
        super(candidates);
    }

    /** Re-sorts the items on every 101st call. */
    @Override
    public final void reorder() {
        // Post-increment compares the old value, so the count runs from 0 to 100 before a sort.
        // Sorting uses the elements' natural ordering and has no lock of its own; it relies on
        // pickCandidates holding the write lock.
        if (this.accessCount++ >= 100) {
            this.accessCount = 0;
            Collections.sort(this.items);
        }
    }

    @Override
    public final void replaceItems(final HashSet newCandidates) {
        final ArrayList list = this.items;
        final Lock lock = this.writeLock;
        lock.lock();
        try {
            list.clear();
            list.addAll(newCandidates);
            // Tracked pieces stay tracked only while they are still candidates.
            this.itemSet.retainAll(newCandidates);
        } finally {
            lock.unlock();
        }
    }
}
