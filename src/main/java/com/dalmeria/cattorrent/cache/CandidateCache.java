package com.dalmeria.cattorrent.cache;

import com.dalmeria.cattorrent.download.Piece;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * items is the ordered list and itemSet the tracked set. pickCandidates takes the write lock
 * because it grows itemSet and calls reorder.
 */
public abstract class CandidateCache {
    public final ArrayList items = new ArrayList();
    public final HashSet itemSet = new HashSet();
    public final Lock readLock;
    public final Lock writeLock;

    public abstract void reorder();

    public abstract void replaceItems(final HashSet set);

    public CandidateCache() {
        ReadWriteLock rwLock = new ReentrantReadWriteLock();
        this.writeLock = rwLock.writeLock();
        this.readLock = rwLock.readLock();
    }

    /**
     * The carried-over candidates become the ordered items; nothing starts as tracked.
     */
    public CandidateCache(final Collection candidates) {
        this();
        this.replaceItems(new HashSet(candidates));
    }

    /**
     * Collects up to 10 blocks from pieces the peer has. When every known piece is already tracked,
     * the tracked pieces are visited in random order instead.
     */
    public final HashSet pickCandidates(final Piece currentPiece, final BitSet bitfield, final Collection blocksInProgress) {
        final ArrayList candidates;
        int count;
        final HashSet requestedBlocks = new HashSet(10);
        Lock lock = this.writeLock;
        lock.lock();
        try {
            // Only the sizes are compared. When they match and items is non-empty, the tracked
            // pieces are shuffled. Otherwise pieces are tried in priority order: currentPiece, then
            // itemSet, then items.
            if (this.itemSet.size() != this.items.size() || this.items.isEmpty()) {
                if (currentPiece != null && bitfield.get(currentPiece.index) && !currentPiece.complete.get() && currentPiece.hasUnrequestedBlocks()) {
                    // Only the free slots are requested. The result is a set, so duplicate blocks
                    // leave the count below 10 and the search continues.
                    requestedBlocks.addAll(currentPiece.claimBlocks(10 - requestedBlocks.size()));
                }

                if (requestedBlocks.size() >= 10) {
                    return requestedBlocks;
                } else {
                    for (final Piece piece : (HashSet<Piece>) this.itemSet) {
                        if (bitfield.get(piece.index) && !piece.complete.get() && piece.hasUnrequestedBlocks()) {
                            requestedBlocks.addAll(piece.claimBlocks(10 - requestedBlocks.size()));
                            if (requestedBlocks.size() >= 10) {
                                return requestedBlocks;
                            }
                        }
                    }

                    this.reorder();
                    for (final Piece piece : (ArrayList<Piece>) this.items) {
                        if (bitfield.get(piece.index) && !piece.complete.get() && piece.hasUnrequestedBlocks()) {
                            // Adding the piece moves itemSet's size toward items, which eventually
                            // switches later calls to the shuffle path.
                            this.itemSet.add(piece);
                            requestedBlocks.addAll(piece.claimBlocks(10 - requestedBlocks.size()));
                            if (requestedBlocks.size() >= 10) {
                                return requestedBlocks;
                            }
                        }
                    }

                    return requestedBlocks;
                }
            } else {
                candidates = new ArrayList(this.itemSet);
                Collections.shuffle(candidates);
                count = candidates.size();
            }

            for (int j = 0; j < count; ++j) {
                final Piece candidate = (Piece) candidates.get(j);
                // Pieces the peer lacks and complete pieces are skipped. blocksInProgress goes to
                // getMissingBlocks instead.
                if (!bitfield.get(candidate.index) || candidate.complete.get()) {
                    continue;
                }
                requestedBlocks.addAll(candidate.getMissingBlocks(10 - requestedBlocks.size(), blocksInProgress));
                if (requestedBlocks.size() >= 10) {
                    return requestedBlocks;
                }
            }
        } finally {
            // The unlock sits in finally so that every early return releases the lock.
            lock.unlock();
        }

        return requestedBlocks;
    }
}
