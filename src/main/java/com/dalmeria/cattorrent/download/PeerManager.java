package com.dalmeria.cattorrent.download;

import com.dalmeria.cattorrent.common.DispatchRunnable;
import com.dalmeria.cattorrent.dispatch.TaskDispatcher;
import com.dalmeria.cattorrent.event.NewPieceEvent;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.monitor.SpeedMonitor;
import com.dalmeria.cattorrent.peer.PeerConnectionManager;
import com.dalmeria.cattorrent.eventbus.EventBus;
import com.dalmeria.cattorrent.eventbus.Subscribe;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.cattorrent.tracker.PeerConnectionHandler;
import com.dalmeria.cattorrent.tracker.PeerTask;
import com.dalmeria.cattorrent.tracker.TrackerFactory;
import com.dalmeria.cattorrent.util.HexUtils;
import com.google.common.collect.ImmutableList;

import io.netty.channel.ChannelFuture;
import io.netty.channel.EventLoopGroup;
import io.netty.handler.traffic.GlobalTrafficShapingHandler;
import io.netty.util.concurrent.Future;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;

public final class PeerManager {

    /**
     * Peer id sent to trackers and peers: the 8-character client prefix plus 12 random characters
     * gives 20 bytes, since ISO-8859-1 maps each character to one byte.
     */
    public final static byte[] PEER_ID;

    static {
        // client prefix followed by 12 random characters
        char[] suffix = new char[12];
        for (int i = 0; i < 12; i++) {
            // Each character is drawn from 36 symbols (A-Z, 0-9), so the id stays printable ASCII.
            suffix[i] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(HexUtils.RANDOM.nextInt(36));
        }
        PEER_ID = "-CT0038-".concat(new String(suffix)).getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Tracker tasks started by start(). Guarded by synchronizing on this set, both when it is
     * filled and when it is stopped and cleared.
     */
    public final LinkedHashSet<PeerTask> trackers = new LinkedHashSet<>();
    /**
     * Holds one status per tracker in trackers, added in the same order. Being copy-on-write, it
     * can be read without taking the trackers lock.
     */
    public final CopyOnWriteArrayList<Object> trackerStatuses = new CopyOnWriteArrayList<>();
    public final Torrent torrent;
    public final PeerConnectionManager pool;
    public final SpeedMonitor speedMonitor;
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final InetSocketAddress address;
    public final EventLoopGroup workerGroup;
    public final GlobalTrafficShapingHandler trafficShaper;

    public PeerManager(Torrent torrent, TorrentInfo info,
                       InetSocketAddress address,
                       EventLoopGroup workerGroup,
                       EventLoopGroup miscellaneousGroup,
                       PeerConnectionManager pool,
                       GlobalTrafficShapingHandler trafficShaper,
                       EventBus eventBus) {
        this.torrent = torrent;
        this.address = address;
        this.workerGroup = workerGroup;
        this.pool = pool;
        this.trafficShaper = trafficShaper;
        this.speedMonitor = new SpeedMonitor(miscellaneousGroup, trafficShaper, eventBus, info);
    }

    /**
     * Sets started first, then marks the pool running and connects under writeLock, so stop() sees
     * a consistent running flag. Trackers are then submitted and the once-a-second update task is
     * scheduled.
     */
    public void start() {
        this.started.set(true);
        Lock lock = pool.writeLock;
        lock.lock();
        try {
            pool.started = true;
            pool.resetPeers();
        } finally {
            lock.unlock();
        }
        HashSet<String> trackerUrls = torrent.announceUrls;
        if (!trackerUrls.isEmpty()) {
            synchronized (this.trackers) {
                for (String url : trackerUrls) {
                    PeerTask tracker = TrackerFactory.createTracker(
                            this, url, torrent.infoBytes, address.getAddress(), address.getPort(), workerGroup);
                    // createTracker may return null for an announce URL it cannot handle. Such
                    // URLs are skipped, and neither a task nor a status is recorded for them.
                    if (tracker != null) {
                        workerGroup.submit(tracker);
                        trackers.add(tracker);
                        trackerStatuses.add(tracker.getStatus());
                    }

                }
            }
        }
        // The first run is immediate (delay 0), then one run per second.
        speedMonitor.updateTask = speedMonitor.group
                .scheduleAtFixedRate(new DispatchRunnable(4, speedMonitor), 0L, 1L, TimeUnit.SECONDS);
    }

    public void stop() {
        started.set(false);
        Future updateTask = speedMonitor.updateTask;
        if (updateTask != null) {
            // The sample lists are cleared before the speeds are recomputed, so the published
            // speeds come from empty samples rather than stale ones.
            updateTask.cancel(true);
            speedMonitor.downloadSamples.clear();
            speedMonitor.updateDownloadSpeed();
            speedMonitor.uploadSamples.clear();
            speedMonitor.updateUploadSpeed();
        }
        HashMap pendingConnects = pool.pendingConnects;
        HashSet knownPeers = pool.pendingAddresses;
        Lock lock = pool.writeLock;
        lock.lock();
        try {
            // Only the first stop after a start tears down connections; a repeated stop leaves the
            // pool alone.
            if (pool.started) {
                pool.started = false;
                knownPeers.clear();
                pool.connectedPeers.clear();
                TorrentInfo info = pool.statistics;
                // Always 0 after the clears. Bumping version lets readers notice the new
                // counts.
                info.peers = knownPeers.size();
                info.activePeers = pool.connectedPeers.size();
                info.version.incrementAndGet();
                pool.channels.close();
                for (ChannelFuture future : (Set<ChannelFuture>) pendingConnects.keySet()) {
                    future.cancel(true);
                }
                pendingConnects.clear();
            }
        } finally {
            lock.unlock();
        }
        synchronized (trackers) {
            for (PeerTask tracker : trackers) {
                tracker.stop();
            }
            trackers.clear();
        }
        trackerStatuses.clear();
    }

    /**
     * Snapshots the handlers under readLock and works on the copy outside it, so handler calls
     * never run while holding the lock. Each handler is asked to request more blocks, then the
     * pool tries to connect further peers.
     */
    public void requestMoreBlocks() {
        Lock lock = pool.readLock;
        lock.lock();
        ImmutableList handlers;
        try {
            handlers = ImmutableList.copyOf(pool.connectedPeers.values());
        } finally {
            lock.unlock();
        }
        int size = handlers.size();
        for (int i = 0; i < size; i++) {
            ((PeerConnectionHandler) handlers.get(i)).maybeRequestBlocks();
        }
        pool.connectMorePeers();
    }

    @Subscribe
    public void haveNewPiece(NewPieceEvent event) {
        // The event bus delivers events for every torrent; only those whose infohash matches this
        // torrent's info-hash string are handled. The work goes to the worker group instead of the
        // publishing thread.
        if (event.infoHash.equals(torrent.infoHashString)) {
            workerGroup.execute(new TaskDispatcher(1, this, event));
        }
    }

}
