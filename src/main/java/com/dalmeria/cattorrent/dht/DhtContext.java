/*
 * Runs one client's DHT. Once bootstrap has filled the routing table, onBootstrapDone starts a
 * get_peers lookup for every torrent. Each finished lookup schedules the next one fifteen minutes
 * later, as long as the torrent is still in the client and active. Ping replies add nodes and
 * failed queries remove them. dispatcher and messageSender are public fields set after
 * construction, and addTorrent passes each task whatever dispatcher holds at that moment. shutdown
 * stops both pools first, so no new lookup starts, and then saves the table.
 */
package com.dalmeria.cattorrent.dht;

import com.dalmeria.cattorrent.bootstrap.PeerLookupTask;
import com.dalmeria.cattorrent.dhtmodel.DhtNode;
import com.dalmeria.cattorrent.dhtmodel.InfoHash;
import com.dalmeria.cattorrent.dhtmodel.TransactionId;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.engine.TorrentClient;
import com.dalmeria.cattorrent.krpc.MessageSender;
import com.dalmeria.cattorrent.messages.PingReply;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.persistence.TorrentDatabase;

import io.netty.util.concurrent.DefaultThreadFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The DHT node of one TorrentClient: its id, dispatcher, routing table and threads. Lookups run
 * on executor (each blocks its thread until done), the minute task on scheduler. It is also the
 * listener of the pings that keep the routing table fresh.
 */
public final class DhtContext implements DhtListener {
    public static final Logger LOG = LoggerFactory.getLogger(DhtContext.class);
    /**
     * Static, so it is shared by every context in the process and ids stay distinct across
     * contexts. When it wraps past the int range, the 0xFF masks still take the low 16 bits.
     */
    public static final AtomicInteger transactionCounter = new AtomicInteger();
    /**
     * A torrent's peers are looked up again this many minutes after a lookup ends, while it is
     * active.
     */
    public static final long LOOKUP_INTERVAL_MINUTES = 15;

    public final InfoHash localId;
    public final TorrentDatabase storage;
    public final TorrentClient client;
    public final RoutingTable routingTable = new RoutingTable();
    /**
     * One daemon thread runs all the delayed relookups in turn.
     */
    public final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor(new DefaultThreadFactory("dhtScheduler", true));
    /**
     * An unbounded pool, so every torrent's lookup gets its own thread at once instead of waiting
     * in a queue.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool(new DefaultThreadFactory("dhtTasks", true));
    public DhtDispatcher dispatcher;
    public MessageSender messageSender;

    public DhtContext(InfoHash localId, TorrentDatabase storage, TorrentClient client) {
        this.localId = localId;
        this.storage = storage;
        this.client = client;
    }

    /**
     * Two chars, distinct for the next 65536 queries.
     */
    public static String generateTransactionId() {
        int n = transactionCounter.getAndIncrement();
        // For example, n 258 gives the chars 1 and 2, since 258 = 1 × 256 + 2. After 65536 calls
        // the pairs repeat.
        return new String(new char[]{(char) ((n >> 8) & 0xFF), (char) (n & 0xFF)});
    }

    /**
     * Starts a get_peers lookup for the torrent; the peers found go to its connection manager.
     */
    public void addTorrent(TorrentManager manager) {
        // The info hash bytes become a String with one char per byte (ISO-8859-1), the same form
        // BencodeValue uses.
        InfoHash infoHash = new InfoHash(new String(manager.metainfo.infoBytes, StandardCharsets.ISO_8859_1));
        try {
            // The callback captures manager, so lookupDone knows which torrent the peers belong
            // to.
            executor.submit(new PeerLookupTask(infoHash, manager, this, dispatcher, peers -> lookupDone(manager, peers)));
        } catch (RejectedExecutionException e) {
            // Rejection happens only once executor is shut down; the torrent then gets no lookup.
            LOG.debug("DHT is shut down, no lookup for {}", manager.metainfo.infoHashString);
        }
    }

    /**
     * The next lookup of a torrent follows LOOKUP_INTERVAL_MINUTES later, if it is still active
     * then.
     */
    public void lookupDone(TorrentManager manager, HashSet peers) {
        LOG.info("DHT lookup for {} found {} peers", manager.metainfo.infoHashString, peers.size());
        try {
            scheduler.schedule(() -> {
                // The identity check skips a torrent that was removed, or removed and added again
                // as a new manager object.
                if (client.getTorrent(manager.metainfo.infoHashString) == manager
                        && TorrentState.activeStates.contains(manager.stats.getStatus())) {
                    addTorrent(manager);
                }
            }, LOOKUP_INTERVAL_MINUTES, TimeUnit.MINUTES);
        } catch (RejectedExecutionException e) {
            // The scheduler rejects only after shutdownNow.
            LOG.debug("DHT is shut down, no further lookup for {}", manager.metainfo.infoHashString);
        }
    }

    /**
     * Nodes named in replies; they count once they answer a ping.
     */
    public void addNodes(List<DhtNode> nodes) {
        for (DhtNode node : nodes) {
            routingTable.addReportedNode(node);
        }
    }

    /**
     * The routing table is filled: every torrent of the client gets a lookup.
     */
    public void onBootstrapDone() {
        ArrayList<TorrentManager> managers;
        // The snapshot is taken under the client's lock and the lookups are submitted outside it,
        // so submitting never holds that lock.
        synchronized (client) {
            managers = new ArrayList<>(client.torrents.values());
        }
        LOG.info("DHT bootstrap done with {} nodes", routingTable.getNodes().size());
        for (TorrentManager manager : managers) {
            addTorrent(manager);
        }
    }

    @Override
    public void onPingReply(TransactionId transactionId, PingReply reply) {
        // The node is recorded with the id from the reply and the address stored with the
        // transaction.
        routingTable.addNode(new DhtNode(reply.nodeId, transactionId.address));
    }

    @Override
    public void onFailure(TransactionId transactionId, DhtNode node) {
        // A single failed query removes the node, whatever its earlier replies.
        routingTable.removeNode(node);
    }

    /**
     * Saves the known nodes for the next start and stops the threads and the socket.
     */
    public void shutdown() {
        // Pending relookups are dropped and running lookups are interrupted before the dispatcher
        // stops.
        scheduler.shutdownNow();
        executor.shutdownNow();
        synchronized (this) {
            if (dispatcher != null) {
                // With a null dispatcher the stop is skipped, and the nodes are still saved.
                dispatcher.stop();
            }
        }
        // Saved last, once no new lookups can start.
        storage.saveDhtPeers(routingTable.getNodes());
    }
}
