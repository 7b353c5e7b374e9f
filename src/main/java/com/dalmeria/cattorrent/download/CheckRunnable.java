/*
 * Verifies one downloaded piece by hashing it back from storage, then hands the piece to storage.
 * A failure in that hand-off is posted to the event bus as an error for this torrent.
 * WriteRunnable queues it once every block of a piece has been written.
 */
package com.dalmeria.cattorrent.download;

import com.dalmeria.cattorrent.client.state.StateManipulationException;
import com.dalmeria.cattorrent.event.ErrorInfo;
import com.dalmeria.cattorrent.scheduling.Prioritized;

public final class CheckRunnable implements Runnable, Prioritized {

    public final Piece piece;
    public final TorrentStorage storage;

    public CheckRunnable(TorrentStorage storage, Piece piece) {
        this.storage = storage;
        this.piece = piece;
    }

    @Override
    public void run() {
        try {
            // No buffer is passed, so verify allocates its own 16384-byte one. Verify records the
            // result in piece.complete and catches its own errors, so onPieceVerified runs
            // afterwards either way.
            piece.verify(null);
            storage.onPieceVerified(piece, true);
        } catch (StateManipulationException e) {
            storage.eventBus.post(new ErrorInfo(
                    storage.torrent.infoHashString,
                    e));
        }
    }

    @Override
    public String toString() {
        return "CheckRunnable{" +
                "piece=" + piece +
                '}';
    }

    @Override
    public long getPriority() {
        return 1L;
    }
}
