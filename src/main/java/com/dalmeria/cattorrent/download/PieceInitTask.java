package com.dalmeria.cattorrent.download;

import com.dalmeria.cattorrent.event.ErrorInfo;
import com.dalmeria.cattorrent.event.StateChangedEvent;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.eventbus.EventBus;
import com.dalmeria.cattorrent.scheduling.Prioritized;
import com.dalmeria.cattorrent.stats.TorrentInfo;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Re-initializes the pieces of a torrent: switches it to INIT_PIECES, stops the peer manager,
 * resets the pieces and then restores or recalculates the torrent status.
 */
public final class PieceInitTask implements Runnable, Prioritized {
    public final TorrentManager manager;

    public PieceInitTask(TorrentManager manager) {
        this.manager = manager;
    }

    @Override
    public long getPriority() {
        return 2L;
    }

    @Override
    public void run() {
        final TorrentStorage pieceManager = this.manager.pieceManager;
        final Torrent metainfo = this.manager.metainfo;
        final EventBus bus = manager.eventBus;
        final PeerManager peerManager = manager.peerManager;
        final TorrentInfo stats = manager.stats;
        try {
            final AtomicLong changeCount = stats.version;
            final TorrentState oldStatus;
            // The change counter is bumped in finally, so the switch to INIT_PIECES is counted
            // even if the swap throws.
            try {
                oldStatus = (TorrentState) stats.status.getAndSet(TorrentState.INIT_PIECES);
            } finally {
                changeCount.incrementAndGet();
            }
            // The peer manager is stopped before the pieces are reset and is started again only
            // after the new status is set.
            peerManager.stop();
            pieceManager.recheck();
            // Stopped, suspended, metadata-fetching and queued torrents keep their previous
            // status. Any other status, INIT_PIECES included, is recomputed from completeness.
            final TorrentState newStatus = TorrentState.STOPPED.equals(oldStatus) ||
                    TorrentState.SUSPENDED.equals(oldStatus) ||
                    TorrentState.DOWNLOADING_METADATA.equals(oldStatus) ||
                    TorrentState.QUEUED.equals(oldStatus)
                    ? oldStatus :
                    pieceManager.isComplete() ?
                            TorrentState.SEEDING :
                            TorrentState.DOWNLOADING;
            stats.setStatus(newStatus);
            bus.post(new StateChangedEvent(metainfo.infoHashString, newStatus, oldStatus));
            // The peer manager restarts only when the restored status is an active one.
            if (TorrentState.activeStates.contains(stats.getStatus())) {
                peerManager.start();
            }
        } catch (Throwable e) {
            bus.post(new ErrorInfo(metainfo.infoHashString, e));
            final TorrentState newStatus = TorrentState.STOPPED;
            stats.setStatus(newStatus);
            // Stops the peer manager only if it is still running, since the failure may have come
            // after the stop above.
            if (peerManager.started.get()) {
                peerManager.stop();
            }
            bus.post(new StateChangedEvent(metainfo.infoHashString, newStatus, null));
        }
    }
}
