/*
 * Reads one requested block from storage into a fresh buffer of exactly the requested length. Only
 * if storage returns that many bytes is the buffer passed to the callback for sending; a short
 * read or an IOException is only logged, and the callback gets nothing.
 */
package com.dalmeria.cattorrent.download;

import com.dalmeria.cattorrent.scheduling.Prioritized;
import com.dalmeria.cattorrent.tracker.PieceSender;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class ReadRunnable implements Runnable, Prioritized {

    public final TorrentStorage storage;
    public final int pieceIndex;
    public final int offset;
    public final int length;
    public final PieceSender callback;

    public ReadRunnable(TorrentStorage storage, int pieceIndex, int offset, int length, PieceSender callback) {
        this.storage = storage;
        this.pieceIndex = pieceIndex;
        this.offset = offset;
        this.length = length;
        this.callback = callback;
    }

    @Override
    public void run() {
        int len = length;
        int off = offset;
        int index = pieceIndex;
        try {
            ByteBuffer data = ByteBuffer.allocate(len);
            int read = this.storage.readBlock(data, index, off);
            // A partial read counts as a failure: 16384 requested but 7000 returned is logged with
            // both numbers.
            if (read == len) {
                this.callback.writeBlock(data);
            } else {
                TorrentStorage.logger.error("Error while reading block {}:{}. Requested {} bytes returned {} bytes", index, off, len, read);
            }
        } catch (IOException e) {
            TorrentStorage.logger.error("Error while reading block {}:{}", index, off, e);
        }
    }

    @Override
    public long getPriority() {
        // Lower than CheckRunnable's 1, for use by whatever orders Prioritized tasks.
        return -1L;
    }
}
