/*
 * Moves a torrent's stored data to a new folder while holding the storage write lock, so no block
 * is written during the move. Every PieceWriter is released first, which closes its channel. Its
 * path is cleared so that the next write resolves the file under the new folder. The status then
 * points at dest and its version is bumped, and the result event is posted after the lock is
 * released.
 */
package com.dalmeria.cattorrent.move;

import com.dalmeria.cattorrent.download.TorrentStorage;
import com.dalmeria.cattorrent.event.PathChangeErrorEvent;
import com.dalmeria.cattorrent.event.PathChangedEvent;
import com.dalmeria.cattorrent.filestore.PieceWriter;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Moves a torrent's data (its file, or its top folder) from the download folder into dest, on the
 * storage executor. Kind 4 is the move; flag is kept with it. Success posts PathChangedEvent(hash,
 * old, new), failure PathChangeErrorEvent(cause); afterAction runs either way.
 */
public final class MoveTorrentTask implements Runnable {
    public final TorrentStorage storage;
    public final HierarchicalUri dest;
    public final Runnable afterAction;
    public final int kind;
    public final boolean flag;

    public MoveTorrentTask(TorrentStorage storage, HierarchicalUri dest, Runnable afterAction, int kind, boolean flag) {
        this.storage = storage;
        this.dest = dest;
        this.afterAction = afterAction;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        Torrent torrent = storage.torrent;
        TorrentInfo stats = storage.stats;
        HierarchicalUri source = stats.downloadPath;
        try {
            synchronized (storage.writeLock) {
                for (PieceWriter writer : (List<PieceWriter>) storage.pieceWriters) {
                    // -1 drops all pending pieces and closes the channel before the file is moved.
                    writer.release(-1);
                    writer.path = null;
                }
                // For a magnet link nothing is moved; only the recorded path changes.
                if (!torrent.isMagnetLink()) {
                    // The torrent name is the single file or the top folder, and it is resolved
                    // under both source and dest.
                    ImmutableList<String> root = ImmutableList.of(torrent.getName());
                    boolean folder = !torrent.isSingleFile();
                    storage.fileStore.moveDocument(
                            storage.fileStore.resolveDocumentChild(source, root, folder),
                            storage.fileStore.resolveDocumentChild(dest, root, folder));
                }
                stats.downloadPath = dest;
                stats.version.incrementAndGet();
            }
            storage.eventBus.post(new PathChangedEvent(torrent.infoHashString, source, dest));
        } catch (Exception e) {
            // String.valueOf turns a null message into "null" instead of throwing.
            storage.eventBus.post(new PathChangeErrorEvent(String.valueOf(e.getMessage())));
        } finally {
            // Runs after success and failure alike.
            afterAction.run();
        }
    }
}
