/*
 * Keeps candidates sorted by a SortByIndexOrPeers comparator, so pickCandidates walks them in that
 * order. Sorting happens only when the items are replaced, which is why reorder has nothing to do.
 */
package com.dalmeria.cattorrent.cache;

import com.dalmeria.cattorrent.comparators.SortByIndexOrPeers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.locks.Lock;

public final class OrderedCandidateCache extends CandidateCache {
    public OrderedCandidateCache() {
    }

    public OrderedCandidateCache(final Collection candidates) {
        super(candidates);
    }

    @Override
    public final void reorder() {
    }

    @Override
    public final void replaceItems(final HashSet candidates) {
        final ArrayList list = this.items;
        final Lock lock = this.writeLock;
        lock.lock();
        try {
            list.clear();
            list.addAll(candidates);
            // Tracked pieces stay tracked only while they are still candidates.
            this.itemSet.retainAll(candidates);
            // The sort runs after the copy and while the write lock is held, so pickCandidates,
            // which takes the same lock, never walks a half-sorted list.
            Collections.sort(list, new SortByIndexOrPeers(3));
        } finally {
            lock.unlock();
        }
    }
}
