/*
 * Tracks one piece of a torrent split into 16384-byte blocks: which blocks are still unrequested,
 * which are written, how many peers have it, and whether its SHA-1 matches the expected hash.
 * Requesters take blocks with claimBlocks or getMissingBlocks and give them back with
 * releaseBlock. writeBlock passes received data to every writer listed for the piece and marks the
 * block written. verify reads the whole piece back through storage in buffer-sized chunks,
 * compares the digest, and either marks the piece complete or makes all blocks requestable again.
 * The block bitsets are guarded by the piece's own monitor, while complete and availability are
 * atomics read without it.
 */
package com.dalmeria.cattorrent.download;

import com.dalmeria.cattorrent.event.ErrorInfo;
import com.dalmeria.cattorrent.event.StorageErrorEvent;
import com.dalmeria.cattorrent.eventbus.EventBus;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.PieceBlock;
import com.dalmeria.cattorrent.model.StorageError;
import com.dalmeria.cattorrent.filestore.PieceSlot;
import com.dalmeria.cattorrent.filestore.PieceWriter;
import com.dalmeria.cattorrent.util.HexUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Piece implements Comparable {

    public static final Logger LOG = LoggerFactory.getLogger(Piece.class);
    /**
     * Set only by verify; writeBlock and WriteRunnable skip incoming blocks once it is true.
     */
    public final AtomicBoolean complete = new AtomicBoolean(false);
    public final int index;
    /**
     * A set bit means the block may still be handed out. claimBlocks clears bits; releaseBlock,
     * reset and a failed verify set them again.
     */
    public final BitSet unrequestedBlocks;
    /**
     * A set bit means the block's data has been passed to the writers. verify clears all of it
     * whatever the outcome.
     */
    public final BitSet completedBlocks;
    public final AtomicInteger availability = new AtomicInteger(0);
    public final byte[] hash;
    public final int length;
    public final int blockCount;
    public final TorrentStorage storage;
    public final EventBus eventBus;

    public Piece(TorrentStorage storage, int index, byte[] hash, int length, EventBus eventBus) {
        this.storage = storage;
        this.index = index;
        this.length = length;
        this.hash = hash;
        // Rounds up so a short tail gets its own block: length 40000 gives 40000/16384 = 2.44, so
        // 3 blocks.
        this.blockCount = (int) Math.ceil(length / 16384.0);
        this.eventBus = eventBus;
        this.unrequestedBlocks = new BitSet(blockCount);
        // Every block starts unrequested, because the BitSet size hint alone sets no bits.
        unrequestedBlocks.set(0, blockCount);
        this.completedBlocks = new BitSet(blockCount);
    }

    public final void verify(ByteBuffer buf) {
        try {
            // Callers such as CheckRunnable pass null, so a 16384-byte buffer is made here.
            // computeHash reads the piece in chunks of its capacity.
            if (buf == null) buf = ByteBuffer.allocate(16384);
            try {
                byte[] readHash = this.computeHash(buf);
                // If computeHash throws, this is skipped, leaving complete and both bitsets as
                // they were.
                this.complete.set(Arrays.equals(readHash, this.hash));

                synchronized (this) {
                    if (this.complete.get()) {
                        LOG.debug("Piece {} is complete", index);
                    } else {
                        LOG.error("Piece {} is corrupted", index);
                        // A hash mismatch makes every block requestable again, so the whole piece
                        // is downloaded anew.
                        unrequestedBlocks.set(0, blockCount);
                    }
                    // Cleared in both cases; after a match, only the complete flag marks the piece
                    // as done.
                    completedBlocks.clear();
                }
            } catch (FileNotFoundException e) {
                // a missing file is ignored here
            } catch (IOException e) {
                LOG.error("IO Error", e);
            } catch (NoSuchAlgorithmException e) {
                LOG.error("NoSuchAlgorithmException", e);
            }
        } catch (Throwable e) {
            // Anything not caught above is reported for this torrent instead of being thrown to
            // the caller.
            eventBus.post(new ErrorInfo(storage.torrent.infoHashString, e));
        }
    }

    public final synchronized void reset() {
        unrequestedBlocks.set(0, blockCount);
        completedBlocks.clear();
    }

    /**
     * Block blockIndex covers bytes blockIndex*16384 onward; only the last block can be shorter.
     * Indexes past blockCount-1 are rejected.
     */
    public final PieceBlock getBlock(int blockIndex) {
        int lastBlock = blockCount - 1;
        if (blockIndex < lastBlock) {
            return new PieceBlock(index, blockIndex, 16384);
        } else if (blockIndex == lastBlock) {
            // For length 40000 and 3 blocks, the last one is 40000 - 2*16384 = 7232 bytes; an
            // exact multiple such as 32768 gives a full 16384.
            int lengthOfLast = length - (lastBlock * 16384);
            return new PieceBlock(index, blockIndex, lengthOfLast);
        } else {
            throw new ArrayIndexOutOfBoundsException(blockIndex);
        }
    }

    /**
     * Incomplete pieces sort before complete ones. Within the same state, the piece fewer peers
     * have sorts first.
     */
    @Override
    public int compareTo(Object o) {
        Piece piece = (Piece) o;
        if (this.complete.get() == piece.complete.get()) {
            // Plain subtraction of the two counts; the result is positive when this piece is more
            // widely available.
            return availability.get() - piece.availability.get();
        } else {
            return this.complete.get() ? 1 : -1;
        }
    }

    public final synchronized ArrayList<PieceBlock> claimBlocks(int count) {
        ArrayList<PieceBlock> blocks = new ArrayList<>(count);
        // Walks set bits from the lowest index, so the earliest unrequested blocks are claimed
        // first. It stops at count or when none remain, so the list may be shorter, and count 0
        // yields an empty list.
        for (int i = unrequestedBlocks.nextSetBit(0); i >= 0 && blocks.size() < count; i = unrequestedBlocks.nextSetBit(i + 1)) {
            blocks.add(getBlock(i));
            unrequestedBlocks.clear(i);
        }
        return blocks;
    }

    public final byte[] computeHash(ByteBuffer buf) throws IOException, NoSuchAlgorithmException {
        // A new digest is created per call, so separate verifications share no digest state.
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        int offset = 0;
        // Reads full-buffer chunks while one more full chunk would still leave bytes after it; the
        // remainder, up to one buffer, is read below. With length 40000 and capacity 16384, the
        // loop reads at 0 and 16384, leaving 7232 bytes. With length 32768, it reads once and
        // leaves a full 16384.
        while (buf.capacity() + offset < this.length) {
            int readLength = this.storage.readBlock(buf, this.index, offset);
            // A -1 from storage ends the loop early; offset then stays behind, and the checks
            // below decide what is hashed.
            if (readLength == -1) break;
            offset += readLength;
            digest.update(buf);
            ((Buffer) buf).clear();
        }
        // Negative only if the reads advanced past the piece's length.
        int toRead = this.length - offset;
        if (toRead < 0) {
            String infoHash = storage.torrent.infoHashString;
            String msg = String.format("storageEngine.read(buf(%d), %d, %d) " +
                            "returned -1 but %d of data is supposed to be ahead",
                    buf.capacity(),
                    index,
                    offset,
                    length - offset);
            IllegalStateException e = new IllegalStateException(msg);
            // The problem is reported, and the digest so far is returned, which verify compares
            // like any other.
            eventBus.post(new ErrorInfo(infoHash, e));
            return digest.digest();
        } else if (toRead > buf.capacity()) {
            // After an early end the remaining tail exceeds one buffer, so the digest of the bytes
            // read so far is returned without further reads.
            return digest.digest();
        }
        ((Buffer) buf).limit(toRead);
        // If this final read returns -1, its bytes are not added to the digest.
        if (this.storage.readBlock(buf, this.index, offset) != -1) {
            digest.update(buf);
            ((Buffer) buf).clear();
        }
        return digest.digest();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Piece piece = (Piece) o;
        // Uses the same fields as hashCode, so the two agree.
        return index == piece.index &&
                length == piece.length &&
                Arrays.equals(hash, piece.hash);
    }

    /**
     * Unlike claimBlocks, this looks only at completedBlocks and changes no bits, so blocks
     * already handed out can be returned again.
     */
    public final synchronized ArrayList<PieceBlock> getMissingBlocks(int count, Collection<PieceBlock> ignore) {
        ArrayList<PieceBlock> blocks = new ArrayList<PieceBlock>(count);
        List<Integer> missing = new ArrayList<Integer>(blockCount);
        for (int i = 0; i < blockCount; i++) {
            if (!completedBlocks.get(i)) {
                missing.add(i);
            }
        }
        Collections.shuffle(missing);
        // After the shuffle, the first count indexes are a random choice among unwritten blocks.
        // Blocks in ignore are dropped after this cut, so fewer than count may come back even when
        // more are missing.
        List<Integer> chosen = missing.size() > count ? missing.subList(0, count) : missing;
        for (Integer blockIndex : chosen) {
            PieceBlock block = getBlock(blockIndex);
            if (!ignore.contains(block)) {
                blocks.add(block);
            }
        }
        return blocks;
    }

    public final synchronized boolean hasUnrequestedBlocks() {
        // Counts only unrequested bits; blocks handed out but not yet written don't count.
        return unrequestedBlocks.cardinality() > 0;
    }

    public final synchronized void releaseBlock(PieceBlock block) {
        // Makes the block claimable again; setting a bit that is already set changes nothing.
        unrequestedBlocks.set(block.blockIndex);
    }

    @Override
    public int hashCode() {
        int result = index;
        result = 31 * result + length;
        result = 31 * result + Arrays.hashCode(hash);
        return result;
    }


    public final void writeBlock(int offset, ByteBuffer data) {
        // Offsets map to blocks by integer division: offset 32768 is block 2.
        int blockIndex = offset / 16384;
        if (complete.get()) {
            return;
        }
        synchronized (this) {
            // A block already marked written is dropped.
            if (completedBlocks.get(blockIndex)) return;
        }
        // The buffer's capacity is taken as the data length; a block ending past the piece is
        // logged and discarded.
        if ((data.capacity() + offset) > length) {
            LOG.error("Received block is out of bounds");
            return;
        }
        Torrent torrent = storage.torrent;
        EventBus eventBus = storage.eventBus;
        // Each slot listed under this piece index in pieceOwners gets the same piece index, offset
        // and data.
        for (PieceSlot writer : (Collection<PieceSlot>) storage.pieceOwners.get(index)) {
            try {
                ((PieceWriter) writer).write(index, offset, data);
            } catch (IOException e) {
                TorrentStorage.logger.error("Error during write", e);
                StorageError storageError = StorageError.UNKNOWN;
                String errorMsg = e.getMessage();
                // The failure kind is read from the exception message text; a null message, or one
                // matching none of these, stays UNKNOWN.
                if (errorMsg != null) {
                    if (errorMsg.contains("No space left on device")) {
                        storageError = StorageError.NO_SPACE;
                    } else if (errorMsg.contains("Permission denied")) {
                        storageError = StorageError.NO_RIGHTS;
                    } else if (errorMsg.contains("EFBIG")) {
                        storageError = StorageError.FILE_TOO_LARGE;
                    }
                }
                // Two events go out for each failing writer: the raw exception for this torrent,
                // and the classified storage error.
                eventBus.post(new ErrorInfo(torrent.infoHashString, e));
                torrent.getFilePath(((PieceWriter) writer).index);
                eventBus.post(new StorageErrorEvent(storageError));
            }
        }
        synchronized (this) {
            // Reached after the loop whether or not a writer threw, since the catch does not
            // return.
            completedBlocks.set(blockIndex);
        }
    }

    @Override
    public synchronized String toString() {
        // blockRequested counts every block not currently unrequested, written or not.
        return "Piece{" +
                "index=" + index +
                ", blockComplete=" + completedBlocks.cardinality() +
                ", blockRequested=" + (blockCount - unrequestedBlocks.cardinality()) +
                '}';
    }
}
