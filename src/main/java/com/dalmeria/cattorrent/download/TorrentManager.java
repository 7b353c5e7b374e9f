/*
 * Holds one torrent's status, storage, peer manager and event bus, and moves the torrent between
 * states in response to direct calls and bus events. start and setState are synchronized and both
 * refuse while the status is INIT_PIECES. Each final status change is written to the shared stats
 * object and then announced with a StateChangedEvent. Piece arrivals feed a rate estimate kept in
 * speedStats, which start resets, and drive the switch from DOWNLOADING to SEEDING. File selection
 * changes are made under the storage's piece lock.
 */
package com.dalmeria.cattorrent.download;

import com.dalmeria.cattorrent.event.TorrentDoneEvent;
import com.dalmeria.cattorrent.event.NewPieceEvent;
import com.dalmeria.cattorrent.event.MetadataCompleteEvent;
import com.dalmeria.cattorrent.event.StorageErrorEvent;
import com.dalmeria.cattorrent.event.StateChangedEvent;
import com.dalmeria.cattorrent.eventbus.EventBus;
import com.dalmeria.cattorrent.eventbus.Subscribe;
import com.dalmeria.cattorrent.eventbus.SubscriberRegistry;
import com.dalmeria.cattorrent.files.FileEntry;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.speed.RateCounter;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.cattorrent.tasks.DelayedAction;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import io.netty.channel.EventLoopGroup;

import java.util.BitSet;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;

public final class TorrentManager {
    public final EventLoopGroup eventLoop;

    /**
     * Holds the start time in whole seconds and the bytes counted since the last successful start;
     * newPieceEvent derives speed from both.
     */
    public final RateCounter speedStats = new RateCounter(8);
    public Future<?> stateFuture;

    public final TorrentInfo stats;
    public final Torrent metainfo;
    public final TorrentStorage pieceManager;
    public final PeerManager peerManager;
    public final EventBus eventBus;

    public TorrentManager(Torrent metainfo, TorrentInfo stats, EventLoopGroup eventLoop, TorrentStorage pieceManager, PeerManager peerManager, EventBus eventBus) {
        this.metainfo = metainfo;
        this.stats = stats;
        this.eventLoop = eventLoop;
        this.pieceManager = pieceManager;
        this.peerManager = peerManager;
        this.eventBus = eventBus;
    }

    /**
     * Returns one bit per file, set when the file is selected. For example, three files with only
     * the middle one skipped give the bits {0, 2}.
     */
    public BitSet getFileSelection() {
        // Each bit holds a file's selected flag at its index. The set is sized from the file
        // count.
        final BitSet selection = new BitSet(ImmutableList.copyOf(pieceManager.fileProgress.entries).size());
        final UnmodifiableListIterator<FileEntry> iterator = ImmutableList.copyOf(pieceManager.fileProgress.entries).listIterator(0);
        while (iterator.hasNext()) {
            final FileEntry entry = iterator.next();
            // The bit position comes from the entry's own index, not from its place in the
            // iteration.
            selection.set(entry.index, entry.isSelected().booleanValue());
        }
        return selection;
    }

    /**
     * Marks each listed file as skipped when selected is false and as not skipped when it is true,
     * refreshing the storage cache after each file. A repeated index only sets the same flag
     * again.
     */
    public void setFilesSelected(List<Integer> fileIndexes, boolean selected) {
        final EventBus bus = this.eventBus;
        // The lock is taken per file, so other threads can see a partly applied selection. An
        // index outside the file array throws after the earlier files were already changed.
        for (int fileIndex : fileIndexes) {
            synchronized (pieceManager.pieceLock) {
                final FileEntry entry = pieceManager.fileProgress.entries[fileIndex];
                entry.skipped.set(!selected);
                pieceManager.refreshCache();
            }
        }
        // Selecting files can make a seeding torrent incomplete. Its peers are then asked for more
        // blocks and it goes back to DOWNLOADING. Deselecting never reaches this branch.
        if (stats.getStatus() == TorrentState.SEEDING &&
                !pieceManager.isComplete()) {
            peerManager.requestMoreBlocks();
            final TorrentState newStatus = TorrentState.DOWNLOADING;
            stats.setStatus(newStatus);
            bus.post(new StateChangedEvent(metainfo.infoHashString, newStatus, TorrentState.SEEDING));
        }
    }

    /**
     * Returns false while pieces are being re-initialized. The target status is chosen before
     * the peer manager starts, and the posted event names STARTING as the previous status.
     */
    public synchronized boolean start() {
        final EventBus bus = this.eventBus;
        if (stats.getStatus() != TorrentState.INIT_PIECES) {
            final boolean complete = pieceManager.isComplete();
            final boolean magnetLink = metainfo.isMagnetLink();
            // A complete torrent seeds even when it came from a magnet link; an incomplete magnet
            // torrent first fetches metadata, and any other incomplete torrent downloads.
            TorrentState newStatus = complete ?
                    TorrentState.SEEDING :
                    magnetLink ?
                            TorrentState.DOWNLOADING_METADATA :
                            TorrentState.DOWNLOADING;

            final TorrentState oldStatus = TorrentState.STARTING;
            // The status reads STARTING while peerManager.start runs. If that call throws, the
            // status stays STARTING and no event is posted.
            stats.setStatus(oldStatus);
            peerManager.start();
            stats.setStatus(newStatus);
            bus.post(new StateChangedEvent(metainfo.infoHashString, newStatus, oldStatus));
            // Resetting both counters makes newPieceEvent measure speed from this start only.
            speedStats.startSeconds = System.currentTimeMillis() / 1000L;
            speedStats.downloadedBytes.set(0L);
            return true;
        } else
            return false;
    }

    /**
     * The peer manager is stopped for every requested status, active ones included. Refused with
     * false during INIT_PIECES.
     */
    public synchronized boolean setState(TorrentState newStatus) {
        final EventBus bus = this.eventBus;
        // The new status is applied even when it equals the old one, so an event is still posted.
        TorrentState oldStatus = stats.getStatus();
        if (oldStatus != TorrentState.INIT_PIECES) {
            stats.setStatus(newStatus);
            peerManager.stop();
            bus.post(new StateChangedEvent(metainfo.infoHashString, newStatus, oldStatus));
            return true;
        }
        return false;
    }

    /**
     * Removes all subscriber methods of the given listener from the event bus registry.
     */
    public void unregister(Object subscriber) {
        // For each event type the listener handles, removes its methods from the registry's set
        // for that type. The check runs type by type, so when it throws, the types processed
        // before it are already unregistered.
        SubscriberRegistry registry = eventBus.subscribers;
        for (Map.Entry<Class<?>, ? extends Collection<?>> eventSubscribers : registry.findAllSubscribers(subscriber).asMap().entrySet()) {
            Class<?> eventType = eventSubscribers.getKey();
            Collection<?> eventMethodsInListener = eventSubscribers.getValue();

            CopyOnWriteArraySet<?> currentSubscribers = registry.subscribers.get(eventType);
            if (currentSubscribers == null || !currentSubscribers.removeAll(eventMethodsInListener)) {
                throw new IllegalArgumentException("missing event subscriber for an annotated method. Is " + subscriber + " registered?");
            }
        }
    }

    @Subscribe
    public void ioErrorEvent(StorageErrorEvent event) {
        // The storage error is not handled on the posting thread; it is wrapped in a DelayedAction
        // and submitted to the event loop.
        DelayedAction task = new DelayedAction(8, TorrentManager.this, event);
        eventLoop.submit(task);
    }

    @Subscribe
    public void metadataComplete(MetadataCompleteEvent event) {
        final EventBus bus = this.eventBus;
        // The status becomes DOWNLOADING whatever it currently is, and the event always names
        // DOWNLOADING_METADATA as the previous status.
        TorrentState oldStatus = TorrentState.DOWNLOADING_METADATA;
        TorrentState newStatus = TorrentState.DOWNLOADING;
        stats.setStatus(newStatus);
        StateChangedEvent task = new StateChangedEvent(metainfo.infoHashString, newStatus, oldStatus);
        bus.post(task);
    }

    @Subscribe
    public void newPieceEvent(NewPieceEvent event) {
        final EventBus bus = this.eventBus;
        // Speed is the bytes since start divided by whole seconds since start, and eta is the
        // remaining bytes divided by that speed. For example, 10 MiB in 5 s gives 2 MiB/s, and 20
        // MiB left then gives an eta of 10 s. Zero elapsed seconds or zero speed yields 0, and
        // integer division truncates.
        speedStats.downloadedBytes.addAndGet(event.size);
        final long remaining = stats.size.get() - stats.downloaded.get();
        final long downloaded = speedStats.downloadedBytes.get();
        final long elapsedSeconds = System.currentTimeMillis() / 1000L - speedStats.startSeconds;
        final long speed = elapsedSeconds > 0L ? downloaded / elapsedSeconds : 0L;
        final long eta = speed > 0L ? remaining / speed : 0L;
        final long now = System.currentTimeMillis();
        stats.eta = eta;
        stats.etaUpdatedAt = now;
        // Bumping the version marks the eta fields as changed for readers of stats.
        stats.version.incrementAndGet();
        // Only a DOWNLOADING torrent switches to SEEDING here. Both events use the incoming
        // event's infohash.
        if (pieceManager.isComplete()) {
            if (stats.getStatus() == TorrentState.DOWNLOADING) {
                TorrentState oldStatus = TorrentState.DOWNLOADING;
                TorrentState newStatus = TorrentState.SEEDING;
                stats.setStatus(newStatus);
                bus.post(new StateChangedEvent(event.infoHash, newStatus, oldStatus));
                bus.post(new TorrentDoneEvent(event.infoHash));
            }
        }
    }

    @Override
    public String toString() {
        // Delegates to stats, so a manager prints the same way as its statistics.
        return stats.toString();
    }
}
