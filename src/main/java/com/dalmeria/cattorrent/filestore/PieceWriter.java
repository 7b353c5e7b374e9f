/*
 * Writes received blocks into the one stored file this writer covers, and keeps that file's
 * channel open only while pieces it wrote are still pending. write maps the piece through
 * relocations to its range in the file, clips the block to that range and writes the overlap at
 * the matching file position, opening the channel lazily and recording the piece as pending.
 * release drops pending pieces and closes the channel once none remain, and a later write reopens
 * it. open, write and release synchronize on the writer, so calls to them don't interleave on
 * path, channel and pendingPieces.
 */
package com.dalmeria.cattorrent.filestore;

import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.eventbus.EventBus;
import com.dalmeria.cattorrent.files.FileEntry;
import com.dalmeria.cattorrent.io.ChannelPair;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.PieceRange;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.cattorrent.uri.HierarchicalUri;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Writes the parts of pieces that fall into one file of the torrent. pieceRanges maps each piece
 * the file touches to its range: fileOffset is the file position where the piece's part starts,
 * pieceOffset the position inside the piece, length the byte count. relocations maps a piece to
 * the piece whose place in the file holds its data. The channel stays open while pieces written
 * here wait for their hash check.
 */
public final class PieceWriter implements PieceSlot {
    public final int index;
    /**
     * Kept by reference, whereas relocations is copied in the constructor, so later changes to the
     * caller's relocation map don't reach this writer.
     */
    public final HashMap<Integer, PieceRange> pieceRanges;
    public final FileEntry fileEntry;
    public final TorrentInfo stats;
    public final HashMap<Integer, Integer> relocations;
    public final Torrent torrent;
    public final EventBus eventBus;
    public final MultiRoleWrapper fileSystem;
    /**
     * Pieces written through this writer that have not been released yet; the channel is closed
     * when this set empties.
     */
    public final HashSet<Integer> pendingPieces = new HashSet<>();
    /**
     * Resolved on the first open and then cached; setting it to null makes the next open resolve
     * it again against the current downloadPath.
     */
    public HierarchicalUri path;
    public ChannelPair channel;

    public PieceWriter(int index, HashMap<Integer, PieceRange> pieceRanges, FileEntry fileEntry, TorrentInfo stats,
                       Map<Integer, Integer> relocations, Torrent torrent, EventBus eventBus, MultiRoleWrapper fileSystem) {
        this.index = index;
        this.pieceRanges = pieceRanges;
        this.fileEntry = fileEntry;
        this.stats = stats;
        this.relocations = new HashMap<>(relocations);
        this.torrent = torrent;
        this.eventBus = eventBus;
        this.fileSystem = fileSystem;
    }

    public synchronized void open() throws IOException {
        // Does nothing while a channel is open, so write can call it for every block.
        if (channel == null) {
            if (path == null) {
                path = fileSystem.resolveDocumentChild(stats.downloadPath, torrent.getFilePath(index), false);
            }
            channel = fileSystem.openChannelPair(path);
        }
    }

    /**
     * Writes the bytes of the block (data from position 0 to its capacity, starting at offset in
     * the piece) that belong to this file.
     */
    public synchronized void write(int piece, int offset, ByteBuffer data) throws IOException {
        Integer place = relocations.get(piece);
        // The range is looked up under the relocated piece, so the data of a moved piece lands
        // where that other piece sits in the file; a piece with no range here does not touch this
        // file.
        PieceRange range = pieceRanges.get(place != null ? place : piece);
        if (range == null) {
            return;
        }
        long start = Math.max(offset, range.pieceOffset);
        // The long casts keep offset plus capacity from overflowing int. Example: a range with
        // pieceOffset 100, length 50 and fileOffset 1000, and a 40-byte block at offset 80, give
        // start 100 and end 120.
        long end = Math.min((long) offset + data.capacity(), (long) range.pieceOffset + range.length);
        if (start >= end) {
            return;
        }
        // The duplicate has its own position and limit, so the caller's buffer is left as it was;
        // clear discards the duplicate's position and limit so the whole capacity counts as the
        // block.
        ByteBuffer part = data.duplicate();
        ((Buffer) part).clear();
        ((Buffer) part).limit((int) (end - offset));
        ((Buffer) part).position((int) (start - offset));
        // Continuing the example, limit 40 and position 20 select the 20 bytes for piece offsets
        // 100 to 119, and the file position is 1000 + (100 - 100) = 1000.
        long position = range.fileOffset + (start - range.pieceOffset);
        // Recorded before the channel is opened, so a later release for this piece finds it.
        pendingPieces.add(piece);
        open();
        // A positional write may write fewer bytes than remain and does not move the channel's own
        // position, so the loop advances position itself.
        while (part.hasRemaining()) {
            position += channel.write.write(part, position);
        }
    }

    /**
     * Reads len bytes from file position filePos into buf, starting at buf position bufSkip, and
     * leaves buf positioned after them. Gives the count, or -1 when the file ends first.
     */
    public static int transfer(ByteBuffer buf, int len, long filePos, int bufSkip, ChannelPair channel) throws IOException {
        // Example: bufSkip 4, len 10 and limit 100 read 10 bytes into positions 4 to 13; with
        // limit 8, only 4 bytes are read and 4 is returned.
        int oldLimit = buf.limit();
        ((Buffer) buf).position(bufSkip);
        ((Buffer) buf).limit(Math.min(oldLimit, bufSkip + len));
        int total = 0;
        try {
            while (buf.hasRemaining()) {
                int read = channel.read.read(buf, filePos + total);
                if (read < 0) {
                    // The finally block still restores the limit; the position stays after the
                    // bytes read so far.
                    return -1;
                }
                total += read;
            }
        } finally {
            ((Buffer) buf).limit(oldLimit);
        }
        return total;
    }

    /**
     * The piece no longer waits here; with piece -1, or when no piece waits any more, the channel
     * is closed.
     */
    public synchronized void release(int piece) {
        // A negative piece clears every pending piece, which forces the close below.
        if (piece < 0) {
            pendingPieces.clear();
        } else {
            pendingPieces.remove(piece);
        }
        if (pendingPieces.isEmpty() && channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
                // the channel is dropped either way
            }
            // Cleared so that the next write opens a fresh channel.
            channel = null;
        }
    }
}
