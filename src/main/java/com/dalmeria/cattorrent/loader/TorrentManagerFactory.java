/*
 * Wires one torrent's objects together in dependency order. The event bus and status come first,
 * since every later object takes them. Storage follows, then the channel pipeline set up over that
 * storage, then the connection manager that uses the pipeline, then the peer manager over that
 * connection manager. The TorrentManager that holds storage and peer manager comes last. The peer
 * manager and the manager are registered on the bus only after every object exists.
 */
package com.dalmeria.cattorrent.loader;

import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.download.PeerManager;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.download.TorrentStorage;
import com.dalmeria.cattorrent.engine.PipelineInitializer;
import com.dalmeria.cattorrent.metainfo.TorrentConfig;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.peer.PeerConnectionManager;
import com.dalmeria.cattorrent.persistence.TorrentDatabase;
import com.dalmeria.cattorrent.eventbus.EventBus;
import com.dalmeria.cattorrent.stats.TorrentInfo;

import io.netty.channel.EventLoopGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.handler.traffic.GlobalTrafficShapingHandler;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.net.InetSocketAddress;
import java.util.BitSet;

/**
 * Builds the TorrentManager of one torrent with everything it runs on: its event bus, status,
 * piece storage, connection manager and peer manager.
 */
public final class TorrentManagerFactory {
    /**
     * Connections per torrent; PeerConnectionManager caps them at this.
     */
    public static final int MAX_PEERS = 50;

    /**
     * Private, so the class is used only through create.
     */
    private TorrentManagerFactory() {
    }

    /**
     * state holds the saved download path, status, file selection and sequential flag; pieces the
     * pieces already verified. address is the listen address announced to trackers and peers.
     * Peer connections run on workerGroup; the speed sampling and error handling on miscGroup.
     */
    public static TorrentManager create(Torrent torrent, TorrentConfig state, BitSet pieces, InetSocketAddress address,
                                        EventLoopGroup workerGroup, EventLoopGroup miscGroup,
                                        GlobalTrafficShapingHandler trafficShaper, MultiRoleWrapper fileStore,
                                        TorrentDatabase database) {
        // Each call builds a new bus, named by the torrent's info hash string, so every torrent
        // gets its own bus.
        EventBus eventBus = new EventBus(torrent.infoHashString);
        TorrentInfo info = new TorrentInfo(torrent, state.status, state.downloadPath, state.sequential, fileStore);
        TorrentStorage storage = new TorrentStorage(torrent, info, pieces, eventBus, state.sequential, fileStore, database);
        // Only the port of address reaches the pipeline initializer.
        PipelineInitializer pipelineInitializer = new PipelineInitializer(storage, torrent, eventBus, address.getPort(), trafficShaper);
        // Each torrent gets a fresh channel group for its peer channels, and GlobalEventExecutor
        // runs that group's notifications.
        PeerConnectionManager pool = new PeerConnectionManager(new DefaultChannelGroup(GlobalEventExecutor.INSTANCE), eventBus,
                torrent, info, storage, MAX_PEERS, pipelineInitializer, workerGroup);
        PeerManager peerManager = new PeerManager(torrent, info, address, workerGroup, miscGroup, pool, trafficShaper, eventBus);
        TorrentManager manager = new TorrentManager(torrent, info, miscGroup, storage, peerManager, eventBus);
        // Registration comes last, so no handler is subscribed before the whole object graph is
        // built.
        eventBus.register(peerManager);
        eventBus.register(manager);
        return manager;
    }
}
