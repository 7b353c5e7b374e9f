/*
 * TorrentClient loads every persisted torrent, runs the peer server and an optional DHT node on
 * Netty event loops, and keeps the number of downloading torrents within maxActive. The
 * constructor only stores settings. start(constraints) creates the event loop groups and traffic
 * shaper, picks the peer port, builds a TorrentManager for each saved info hash and then launches
 * run() on the TorrentClient-main thread. run() sets up the DHT, binds the peer server and blocks
 * until stopAll closes it, then shuts the groups down. The torrents map and torrentList are shared
 * state, mostly guarded by the instance monitor. Event bus subscribers persist configuration
 * changes and start queued torrents when a download slot frees up.
 */
package com.dalmeria.cattorrent.engine;

import com.dalmeria.cattorrent.client.state.StateManipulationException;
import com.dalmeria.cattorrent.comparators.SortByIndexOrPeers;
import com.dalmeria.cattorrent.bootstrap.BootstrapTask;
import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.cache.OrderedCandidateCache;
import com.dalmeria.cattorrent.cache.SortingCandidateCache;
import com.dalmeria.cattorrent.dht.DhtDispatcher;
import com.dalmeria.cattorrent.download.TaskRunnable;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.event.MetadataCompleteEvent;
import com.dalmeria.cattorrent.event.PathChangedEvent;
import com.dalmeria.cattorrent.event.StateChangedEvent;
import com.dalmeria.cattorrent.event.PeerDisconnectedEvent;
import com.dalmeria.cattorrent.eventbus.Subscribe;
import com.dalmeria.cattorrent.metainfo.TorrentConfig;
import com.dalmeria.cattorrent.model.DownloadConstraint;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.persistence.TorrentDatabase;
import com.dalmeria.cattorrent.tasks.DhtMaintenanceTask;
import com.dalmeria.cattorrent.ports.PortAllocator;
import com.dalmeria.cattorrent.dht.DhtContext;
import com.dalmeria.cattorrent.dhtmodel.InfoHash;
import com.dalmeria.cattorrent.krpc.MessageSender;
import com.dalmeria.cattorrent.loader.TorrentManagerFactory;
import com.google.common.collect.ImmutableList;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.traffic.GlobalTrafficShapingHandler;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.DefaultThreadFactory;

import j$.util.DesugarCollections;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements Runnable so that run() can be the body of the main thread created in start.
 */
public final class TorrentClient implements Runnable {

    public static final Logger LOG = LoggerFactory.getLogger(TorrentClient.class);
    /**
     * Keyed by each manager's infoHashString and filled in start. Accepted peer channels get this
     * same map as their "torrentEngines" attribute, and stopAll does not clear it.
     */
    public final HashMap<String, TorrentManager> torrents = new HashMap<>();

    public final MultiRoleWrapper fileStore;
    public final TorrentDatabase persistence;
    public final InetAddress bindAddress;
    public final int minPort;
    public final int maxPort;
    public final boolean preferIpv6;
    /**
     * Kept in load order, and that order sets queue priority: queueExcess queues from the end of
     * the list, while startQueued starts from the front.
     */
    public final ArrayList<TorrentManager> torrentList = new ArrayList<>();

    public NioEventLoopGroup workerGroup;
    public NioEventLoopGroup trafficWorkerGroup;
    public ChannelFuture serverFuture;
    /**
     * Upper bound on the number of torrents whose status is in TorrentState.downloadingStates.
     */
    public int maxActive;
    /**
     * Set true just before the main thread starts and false by stopAll. run() checks it after
     * binding, and torrentStateChanged ignores events while it is false.
     */
    public final AtomicBoolean running = new AtomicBoolean();
    public GlobalTrafficShapingHandler trafficShapingHandler;
    public Thread mainThread;
    public DhtContext dht;
    public int port;
    public NioEventLoopGroup dhtWorkerGroup;
    public NioEventLoopGroup bossGroup;
    /**
     * If any constraint is present, startTorrent suspends torrents instead of starting them. start
     * replaces this value.
     */
    public EnumSet flags = EnumSet.noneOf(DownloadConstraint.class);

    public TorrentClient(InetAddress bindAddress, boolean preferIpv6, int minPort, int maxPort, int maxActive, MultiRoleWrapper fileStore, TorrentDatabase db) {
        this.bindAddress = bindAddress;
        this.preferIpv6 = preferIpv6;
        this.minPort = minPort;
        this.fileStore = fileStore;
        this.persistence = db;
        // An empty or inverted range is widened to 100 ports above minPort. For example, min 6881
        // with max 0 gives max 6981.
        this.maxPort = maxPort <= minPort ? minPort + 100 : maxPort;
        this.maxActive = maxActive;
    }

    /**
     * Does nothing for an unknown hash. The cache swap happens under pieceLock, so the piece
     * manager never sees a half-replaced cache.
     */
    public final void setSequential(String torrent, boolean sequential) throws StateManipulationException {
        var manager = torrents.get(torrent);
        if (manager != null) {
            var pieceManager = manager.pieceManager;
            synchronized (pieceManager.pieceLock) {
                var cache = pieceManager.cache;
                // The old cache's read lock is held while its current candidates are taken, so the
                // new cache starts from them.
                Lock lock = cache.readLock;
                lock.lock();
                Collection candidates;
                try {
                    candidates = DesugarCollections.unmodifiableCollection(cache.items);
                } finally {
                    lock.unlock();
                }
                // swap the candidate cache implementation, carrying over the current candidates
                pieceManager.cache = sequential ? new OrderedCandidateCache(candidates) : new SortingCandidateCache(candidates);
                // A stopped torrent keeps the new cache unrefreshed until it runs again.
                if (pieceManager.stats.getStatus() != TorrentState.STOPPED) {
                    pieceManager.refreshCache();
                }
            }
            var torrentInfo = manager.stats;
            torrentInfo.sequential = sequential;
            // The version is bumped after sequential is set, so a reader that sees the new version
            // also sees the flag.
            torrentInfo.version.incrementAndGet();
            // If this throws, the in-memory flag and the cache are already changed. The exception
            // reaches the caller.
            persistence.updateConfig(torrent, new SequentialUpdate(sequential));
        }
    }

    public synchronized final ImmutableList getTorrents() {
        // Returns a snapshot, so callers can iterate without holding the monitor.
        return ImmutableList.copyOf(this.torrentList);
    }

    public synchronized final int countActive() {
        // Counts statuses in downloadingStates. Callers that already hold the monitor can call
        // this because Java monitors are reentrant.
        var i = 0;
        for (var manager : this.torrentList) {
            var status = manager.stats.getStatus();
            if (TorrentState.downloadingStates.contains(status)) {
                i++;
            }
        }
        return i;
    }

    public final synchronized TorrentManager getTorrent(String infoHash) {
        return torrents.get(infoHash);
    }

    @Subscribe
    public void downloadPathChanged(PathChangedEvent event) {
        try {
            // Not synchronized. A persistence failure is logged and not rethrown.
            this.persistence.updateConfig(event.infoHash, new EventConfigUpdate(0, event));
        } catch (StateManipulationException e) {
            LOG.error("Error updating configuration", e);
        }

    }

    public synchronized final boolean hasActive() {
        for (var manager : this.torrentList) {
            var status = manager.stats.getStatus();
            if (TorrentState.downloadingStates.contains(status)) {
                return true;
            }
        }
        return false;
    }

    public synchronized final void queueExcess() {
        // Example: with maxActive 2 and three downloading torrents, free is -1. The loop walks
        // backward, queues the last downloading torrent, reaches free 0 and stops.
        var free = this.maxActive - this.countActive();
        if (free < 0) {
            var iter = this.torrentList.listIterator(this.torrentList.size());
            while (iter.hasPrevious() && free < 0) {
                var manager = iter.previous();
                var status = manager.stats.getStatus();
                if (TorrentState.downloadingStates.contains(status)) {
                    manager.setState(TorrentState.QUEUED);
                    free++;
                }
            }
        }
    }

    public synchronized final void startQueued() {
        // Example: with maxActive 3 and one active torrent, free is 2, so the first two QUEUED
        // torrents in list order are started. free drops even if start returns false.
        var free = this.maxActive - this.countActive();
        if (free > 0) {
            for (var manager : this.torrentList) {
                if (free <= 0) {
                    break;
                }
                if (manager.stats.getStatus().equals(TorrentState.QUEUED)) {
                    manager.start();
                    free--;
                }
            }
        }
    }

    public final void setFilesSkipped(String torrent, boolean skipped) throws StateManipulationException {
        var manager = torrents.get(torrent);
        if (manager != null) {
            var pieceManager = manager.pieceManager;
            synchronized (pieceManager.pieceLock) {
                // Iterates over a copy of the entries and sets the same skipped flag on every
                // file.
                var iterator = ImmutableList.copyOf(pieceManager.fileProgress.entries).listIterator(0);
                while (iterator.hasNext()) {
                    var file = iterator.next();
                    file.skipped.set(skipped);
                }
                pieceManager.refreshCache();
            }
            // If unskipping files makes a seeding torrent incomplete again, it asks for more
            // blocks and goes back to DOWNLOADING. It also posts the change by hand because status
            // is set directly here.
            if (manager.stats.getStatus() == TorrentState.SEEDING && !manager.pieceManager.isComplete()) {
                manager.peerManager.requestMoreBlocks();
                manager.stats.setStatus(TorrentState.DOWNLOADING);
                manager.eventBus.post(new StateChangedEvent(manager.metainfo.infoHashString, TorrentState.DOWNLOADING, TorrentState.SEEDING));
            }
            // Persisted only after the in-memory change. A failure propagates to the caller.
            this.persistence.updateConfig(torrent, new TorrentConfigUpdate(manager, 2));
        }
    }

    public final synchronized void stopAll() {
        // Cleared first so that any state change event reaching torrentStateChanged during
        // shutdown is neither persisted nor able to start queued torrents.
        this.running.set(false);
        for (var manager : this.torrentList) {
            manager.setState(TorrentState.STOPPED);
            var pieceManager = manager.pieceManager;
            // Each torrent's write executor gets one TaskRunnable after the torrent is set to
            // STOPPED.
            pieceManager.writeExecutor.submit(new TaskRunnable(0, pieceManager, false));
        }
        this.torrentList.clear();
        if (this.dht != null) {
            this.dht.shutdown();
        }
        if (this.serverFuture != null) {
            // Closing the server channel releases run() from closeFuture().sync(), which then
            // shuts down the event loop groups.
            this.serverFuture.channel().close();
        }
    }

    public final synchronized void start(EnumSet constraints) {
        // A thread count of 0 lets Netty pick its default size. The traffic group has one thread,
        // and the shaper rechecks its counters every 1000 ms.
        this.bossGroup = new NioEventLoopGroup(0, new DefaultThreadFactory("bossGroup", 1));
        this.workerGroup = new NioEventLoopGroup(0, new DefaultThreadFactory("torrentWorkerGroup", 1));
        this.trafficWorkerGroup = new NioEventLoopGroup(1, new DefaultThreadFactory("trafficWorkerGroup", 1));
        this.dhtWorkerGroup = new NioEventLoopGroup(0, new DefaultThreadFactory("dhtWorkerGroup", 1));
        this.trafficShapingHandler = new GlobalTrafficShapingHandler(this.trafficWorkerGroup, 1000);
        this.flags = constraints;
        // The peer server takes its own port from the same min/max range as the DHT port. It is
        // chosen here, before the torrents below are built with it as their announced port.
        this.port = this.preferIpv6 ? PortAllocator.allocateV6(1, this.minPort, this.maxPort) : PortAllocator.allocate(1, this.minPort, this.maxPort);
        var addr = new InetSocketAddress(this.bindAddress, this.port);
        // Each saved torrent loads independently. Any failure deletes that torrent from
        // persistence and the loop moves on to the next hash.
        var hashes = persistence.listInfoHashes().listIterator(0);
        while (hashes.hasNext()) {
            String infoHash = (String) hashes.next();
            try {
                TorrentConfig state = persistence.loadConfig(infoHash);
                var manager = TorrentManagerFactory.create(persistence.loadMetainfo(infoHash), state, persistence.loadPieces(infoHash), addr,
                        this.workerGroup,
                        this.trafficWorkerGroup,
                        this.trafficShapingHandler,
                        this.fileStore,
                        this.persistence);
                this.torrents.put(manager.metainfo.infoHashString, manager);
                var torrentInfo = manager.stats;
                AtomicLong version = torrentInfo.version;
                TorrentState previous;
                // Status reads INIT_PIECES while pieces are initialized. The version is bumped in
                // finally so readers notice the change even if getAndSet throws.
                try {
                    previous = torrentInfo.status.getAndSet(TorrentState.INIT_PIECES);
                } finally {
                    version.incrementAndGet();
                }
                manager.pieceManager.initPieces();
                // restore the status the torrent had before its pieces were initialized
                torrentInfo.setStatus(previous);
                if (manager.stats.getStatus() != TorrentState.STOPPED) {
                    // Goes through startTorrent, so the torrent may end up QUEUED or SUSPENDED
                    // instead of started.
                    this.startTorrent(manager);
                }
                // Added only after startTorrent, so countActive during loading counts only the
                // torrents loaded earlier.
                this.torrentList.add(manager);
                // Registering routes this manager's events to the @Subscribe methods of this
                // client.
                manager.eventBus.register(this);
            } catch (StateManipulationException e) {
                LOG.error("Cannot load torrent {}", infoHash, e);
                persistence.deleteTorrent(infoHash);
            } catch (Throwable e) {
                LOG.error("Runtime error. Cannot load torrent {}", infoHash, e);
                persistence.deleteTorrent(infoHash);
            }
        }
        this.mainThread = new Thread(this, "TorrentClient-main");
        // Set before the thread starts so that run() sees true unless stopAll intervenes.
        this.running.set(true);
        this.mainThread.start();
    }

    public final boolean startTorrent(TorrentManager manager) {
        // Only the check and the start run under the monitor, so two callers cannot both take the
        // last free slot. Example: with maxActive 2 and two active torrents, the torrent becomes
        // QUEUED.
        if (this.flags.isEmpty()) {
            synchronized (this) {
                if (this.countActive() >= this.maxActive) {
                    return manager.setState(TorrentState.QUEUED);
                }
                return manager.start();
            }
        } else {
            // With any constraint present the torrent is suspended and false is returned.
            manager.setState(TorrentState.SUSPENDED);
            return false;
        }
    }

    @Subscribe
    public synchronized void metadataComplete(MetadataCompleteEvent event) {
        try {
            // Events for unknown hashes are ignored, and persistence errors are only logged.
            TorrentManager manager = this.torrents.get(event.infoHash);
            if (manager != null) {
                this.persistence.updateConfig(manager.metainfo.infoHashString, new TorrentConfigUpdate(manager, 3));
            }
        } catch (StateManipulationException e) {
            LOG.error("Error updating configuration", e);
        }
    }

    @Subscribe
    public synchronized void peerDisconnected(PeerDisconnectedEvent event) {
        var list = new ArrayList(this.torrents.size());

        for(var torrentManager : this.torrents.values()) {
            // Picks every other torrent in an active state, leaving out the torrent that lost the
            // peer.
            if (!event.infoHash.equals(torrentManager.metainfo.infoHashString) && TorrentState.activeStates.contains(torrentManager.stats.getStatus())) {
                list.add(torrentManager);
            }
        }

        if (!list.isEmpty()) {
            // Collections.sort is stable, so shuffling first gives torrents that compare equal a
            // random order.
            Collections.shuffle(list);
            Collections.sort(list, new SortByIndexOrPeers(7));
            int i = 0;

            for(int size = list.size(); i < size; ++i) {
                ((TorrentManager)list.get(i)).peerManager.pool.connectMorePeers();
            }

        }
    }

    @Subscribe
    public synchronized void torrentStateChanged(StateChangedEvent event) {
        if (this.running.get()) {
            try {
                // If persisting fails, the error is logged and the queue check below still runs.
                this.persistence.updateConfig(event.infoHash, new EventConfigUpdate(1, event));
            } catch (StateManipulationException e) {
                LOG.error("Error updating configuration", e);
            }

            // Queued torrents are started only when the old state is a downloading state and the
            // new one is not. While running is false, nothing is persisted either.
            if (TorrentState.downloadingStates.contains(event.oldState) && !TorrentState.downloadingStates.contains(event.newState)) {
                this.startQueued();
            }
        }

    }

    @Override
    public final void run() {
        // The DHT gets a second port from the same range as the peer server.
        var port = this.preferIpv6 ? PortAllocator.allocateV6(2, this.minPort, this.maxPort) : PortAllocator.allocate(2, this.minPort, this.maxPort);
        // Boolean.getBoolean is true only when the system property equals "true" (case ignored),
        // and that skips the DHT entirely.
        if (!Boolean.getBoolean("cattorrent.without.dht")) {
            dht = new DhtContext(new InfoHash(), this.persistence, this);
            DhtContext dhtContext = dht;
            var group = dhtWorkerGroup;
            synchronized (dhtContext) {
                dhtContext.dispatcher = new DhtDispatcher(dhtContext.localId);
                dhtContext.messageSender = new MessageSender(dhtContext.localId, dhtContext.dispatcher);
                dhtContext.dispatcher.start(group, port);
                // The maintenance task first runs one minute after start, then one minute after
                // each run ends.
                dhtContext.scheduler.scheduleWithFixedDelay(new DhtMaintenanceTask(6, dhtContext), 1L, 1L, TimeUnit.MINUTES);
            }
            ImmutableList savedNodes = ImmutableList.of();
            try {
                savedNodes = dhtContext.storage.loadDhtPeers();
            } catch (android.database.SQLException ex) {
                DhtContext.LOG.error("Error loading saved nodes", ex);
            }
            try {
                BootstrapTask task = new BootstrapTask(dhtContext.localId, dhtContext, dhtContext.dispatcher, savedNodes);
                dhtContext.executor.submit(task);
            } catch (RejectedExecutionException ignored) {
            }
        }

        try {
            // Accepted connections are set up by PeerChannelInitializer and receive the shared
            // torrents map as a channel attribute.
            var b = new ServerBootstrap().group(this.bossGroup, this.workerGroup).channel(NioServerSocketChannel.class).option(ChannelOption.ALLOCATOR, UnpooledByteBufAllocator.DEFAULT).option(ChannelOption.SO_BACKLOG, 100).handler(new LoggingHandler(LogLevel.INFO)).childHandler(new PeerChannelInitializer(this)).childAttr(AttributeKey.valueOf("torrentEngines"), this.torrents);
            // bind(int) listens on the wildcard address for this port, and sync() blocks until the
            // bind completes.
            this.serverFuture = b.bind(this.port).sync();
            // If stopAll ran during bind, running is false and the channel is closed at once;
            // otherwise this waits until stopAll closes it.
            if (this.running.get()) {
                this.serverFuture.channel().closeFuture().sync();
            } else {
                this.serverFuture.channel().close();
            }
        } catch (InterruptedException e) {
            LOG.info("Interrupted");
        } finally {
            // Runs however the try block ends, including a failed bind, so the four groups are
            // released.
            this.bossGroup.shutdownGracefully();
            this.workerGroup.shutdownGracefully();
            this.dhtWorkerGroup.shutdownGracefully();
            this.trafficWorkerGroup.shutdownGracefully();
        }

    }

    @Override
    public synchronized final String toString() {
        StringBuilder builder = new StringBuilder("TorrentClient{");
        Iterator<TorrentManager> iterator = this.torrentList.iterator();

        while(iterator.hasNext()) {
            TorrentManager manager = iterator.next();
            // Appends each torrent's stats in list order with no separator between them.
            builder.append(manager.stats.toString());
        }

        builder = builder.append('}');
        return builder.toString();
    }

}
