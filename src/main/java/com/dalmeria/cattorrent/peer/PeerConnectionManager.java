/*
 * Tracks the peer connections of one torrent: which addresses are queued, being dialed, connected,
 * recently seen or failed, all kept in HashMaps and a HashSet guarded by one read-write lock.
 * addPeers filters offered addresses into pendingAddresses. connectMorePeers drains them into
 * Netty connects while a process-wide counter and a per-torrent limit allow. ConnectionListener
 * finishes each attempt, writing the handshake or recording the failure. registerPeer adds a peer
 * to connectedPeers and hooks its channel close so ConnectionListener removes it again; addPeers
 * and connectMorePeers do nothing unless started is true.
 */
package com.dalmeria.cattorrent.peer;

import com.dalmeria.cattorrent.download.TorrentStorage;
import com.dalmeria.cattorrent.engine.PipelineInitializer;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.AddressEntry;
import com.dalmeria.cattorrent.eventbus.EventBus;
import com.google.common.collect.ImmutableList;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.cattorrent.tracker.PeerConnectionHandler;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.AttributeKey;

import java.net.SocketAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PeerConnectionManager {

    /**
     * Channel attribute naming the manager that owns a channel; ConnectionListener sets it on a
     * successful connect and clears it on close or failure.
     */
    public static final AttributeKey<PeerConnectionManager> REGISTRY_ATTR = AttributeKey.valueOf("peersRegistry");
    /**
     * Monitor for globalConnections, which is static and so shared by every manager instance.
     */
    public static final Object COUNTER_LOCK = new Object();
    public final Torrent metainfo;
    public final Lock readLock;
    public final Lock writeLock;
    public final HashMap pendingConnects; // connect future -> SocketAddress
    public final HashMap connectedPeers; // connected peers by address
    public final HashMap recentPeers; // recently connected peers with timestamp
    public final HashMap failedPeers; // peers that failed to connect
    /**
     * Addresses accepted by addPeers and not yet dialed; connectMorePeers removes each one as it
     * dials it.
     */
    public final HashSet pendingAddresses;
    public final static Logger log = LoggerFactory.getLogger(PeerConnectionManager.class);
    /**
     * Process-wide slot count: raised for each dial and each registerPeer, lowered for each failed
     * or abandoned connect and each close; connectMorePeers stops dialing at 100.
     */
    public static int globalConnections = 0;
    public final ConnectionListener closeListener;
    public final ConnectionListener connectListener;
    /**
     * Read under readLock or writeLock; addPeers and connectMorePeers return without work while it
     * is false.
     */
    public boolean started = false;
    public final DefaultChannelGroup channels;
    public final EventBus eventBus;
    public final TorrentInfo statistics;
    public final EventLoopGroup eventLoopGroup;
    public final PipelineInitializer pipelineInitializer;
    public final TorrentStorage storage;
    public final int maxPeers;
    public static final long FAILED_BLACKLIST_MS = TimeUnit.MINUTES.toMillis(10);
    public static final long RECENT_ATTEMPT_MS = TimeUnit.MINUTES.toMillis(2);

    public PeerConnectionManager(DefaultChannelGroup channels, EventBus eventBus, Torrent metainfo, TorrentInfo statistics,
                                 TorrentStorage storage, int maxPeers, PipelineInitializer pipelineInitializer,
                                 EventLoopGroup eventLoopGroup) {
        // Both locks come from one ReentrantReadWriteLock, so the write lock excludes readers and
        // can be re-entered by its holder, which resetPeers relies on.
        ReadWriteLock lock = new ReentrantReadWriteLock();
        this.readLock = lock.readLock();
        this.writeLock = lock.writeLock();
        this.pendingConnects = new HashMap();
        this.connectedPeers = new HashMap();
        this.recentPeers = new HashMap();
        this.failedPeers = new HashMap();
        this.pendingAddresses = new HashSet();
        this.channels = channels;
        this.eventBus = eventBus;
        this.metainfo = metainfo;
        this.statistics = statistics;
        this.storage = storage;
        this.maxPeers = maxPeers;
        this.pipelineInitializer = pipelineInitializer;
        this.eventLoopGroup = eventLoopGroup;
        // Mode 0 handles channel closes and mode 1 handles connect completion.
        this.closeListener = new ConnectionListener(this, 0);
        this.connectListener = new ConnectionListener(this, 1);
    }

    public final void addPeers(Collection peers) {
        final HashSet pendingAddresses = this.pendingAddresses;
        final HashMap failedPeers = this.failedPeers;
        final HashMap recentPeers = this.recentPeers;
        final Lock writeLock = this.writeLock;
        
        
        HashSet set;
        if (peers != null) {
            // Copying into a set drops duplicate addresses and leaves the caller's collection
            // unchanged.
            set = new HashSet(peers);
        } else {
            Iterator iterator = peers.iterator();
            set = new HashSet();
            while (iterator.hasNext()) {
                set.add(iterator.next());
            }
        }
        writeLock.lock();
        try {
            // Addresses offered while the manager is stopped are discarded, not queued.
            if (!started) {
                return;
            }

            // Connected addresses are dropped first, then each remaining one is checked against
            // the time windows. For example, an address in recentPeers stamped 90 seconds ago
            // gives 90000 < 120000 and is removed; one that failed 11 minutes ago gives 660000,
            // not below 600000, and stays.
            set.removeAll(this.connectedPeers.keySet());
            Iterator peersIter = set.iterator();
            
             while (peersIter.hasNext()) {
                SocketAddress addr = (SocketAddress) peersIter.next();
                if (recentPeers.containsKey(addr)
                        && System.currentTimeMillis() - ((AddressEntry)recentPeers.get(addr)).timestamp < PeerConnectionManager.RECENT_ATTEMPT_MS) {
                    peersIter.remove();
                    continue;
                }
                if (failedPeers.containsKey(addr) && System.currentTimeMillis() - ((AddressEntry)failedPeers.get(addr)).timestamp < PeerConnectionManager.FAILED_BLACKLIST_MS) {
                    peersIter.remove();
                }
            }

            // Survivors join the pending set, so an address that is already queued is not queued
            // twice.
            pendingAddresses.addAll(set);
            TorrentInfo stats = this.statistics;
            stats.peers = pendingAddresses.size();
            // Bumping version after changing peers marks the statistics as changed.
            stats.version.incrementAndGet();
        } finally {
            writeLock.unlock();
        }
    }

    public final ChannelFuture connect(SocketAddress address) {
        Bootstrap bootstrap = new Bootstrap();
        // Each connect builds a fresh Bootstrap on the shared group, with unpooled buffers, a
        // 10000 ms connect timeout and pipelineInitializer as the channel handler.
        bootstrap.option(ChannelOption.ALLOCATOR, UnpooledByteBufAllocator.DEFAULT);
        bootstrap.group(eventLoopGroup);
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000);
        bootstrap.remoteAddress(address);
        bootstrap.handler(pipelineInitializer);
        final ChannelFuture channelFuture = bootstrap.connect();
        // connectListener runs once the attempt succeeds, fails or times out.
        channelFuture.addListener(connectListener);
        return channelFuture;
    }

    public final void connectMorePeers() {
        final PeerConnectionManager manager = this;
        final Lock writeLock = manager.writeLock;
        final HashSet pendingAddresses = manager.pendingAddresses;
        final HashMap pendingConnects = manager.pendingConnects;
        final TorrentInfo statistics = manager.statistics;
        
        writeLock.lock();
        try {
            if (manager.started) {
                final Iterator iter = pendingAddresses.iterator();
                synchronized (COUNTER_LOCK) {
                    // Dialing stops at the first of these: 100 global slots in use, 50 local
                    // channels plus pending connects, or no pending addresses left. With 40
                    // channels and 8 pending connects, at most 2 more addresses are dialed in this
                    // call.
                    while (globalConnections < 100 && (channels.size() + pendingConnects.size()) < 50 && iter.hasNext()) {
                        final SocketAddress address = (SocketAddress)iter.next();
                        // The address leaves the pending set before it is dialed, so it cannot be
                        // dialed twice; it only returns through addPeers.
                        iter.remove();
                        final ChannelFuture future = manager.connect(address);
                        // Taken per dial; ConnectionListener gives it back through
                        // decrementConnectionCount when the connect fails or the manager has
                        // stopped.
                        globalConnections++;
                        // Keyed by the future because, on failure, ConnectionListener has only the
                        // future from which to find the address.
                        pendingConnects.put(future, address);
                        log.debug("Incrementing connections counter local: {} global {}", channels.size() + pendingConnects.size(), globalConnections);
                    }
                }
             
                statistics.peers = pendingAddresses.size();
                statistics.version.incrementAndGet();
            }
        } catch (Throwable ex) {
            log.error("Something went wrong with connectMorePeers", ex);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Called by ConnectionListener for connects that failed or completed after stop, under the
     * same monitor that connectMorePeers uses to count.
     */
    public final void decrementConnectionCount() {
        synchronized (COUNTER_LOCK) {
            globalConnections--;
            log.debug("Decrementing connections counter local: {} global {}", channels.size(), globalConnections);
        }
    }

    public final void registerPeer(SocketAddress address, PeerConnectionHandler peer) {
        final PeerConnectionManager manager = this;
        final Lock writeLock = manager.writeLock;
        final TorrentInfo statistics = manager.statistics;
        
        writeLock.lock();
        try {
            // A peer registered here is removed again by handleClose when its channel closes.
            this.connectedPeers.put(address, peer);
            peer.channelContext.channel().closeFuture().addListener(this.closeListener);
            // activePeers mirrors the size of connectedPeers; a repeated address replaces its
            // entry without raising the count.
            statistics.activePeers = this.connectedPeers.size();
            statistics.version.incrementAndGet();
            synchronized (COUNTER_LOCK) {
                // registerPeer takes its own global slot, separate from the one connectMorePeers
                // took when dialing.
                globalConnections++;
            }
        } finally {
            writeLock.unlock();
        }
    }

    public final void resetPeers() {
        final PeerConnectionManager manager = this;
        final HashMap recentPeers = manager.recentPeers;
        final Lock writeLock = manager.writeLock;
        
        writeLock.lock();
        try {
            // The recent addresses are copied before the map is cleared, so addPeers no longer
            // skips them for RECENT_ATTEMPT_MS and queues each one unless it is connected or
            // inside the failure window.
            ImmutableList recent = ImmutableList.copyOf(recentPeers.keySet());
            recentPeers.clear();
            // addPeers and connectMorePeers lock writeLock again; reentrancy lets this thread hold
            // it across the whole reset.
            manager.addPeers(recent);
            manager.connectMorePeers();
        } finally {
            writeLock.unlock();
        }
    }
}
