/*
 * Searches the DHT for peers of one info hash. It starts from the routing table's nodes for that
 * hash, sends get-peers queries to candidates not yet asked, and adds to the candidate set from
 * the nodes that replies return. Replies arrive through synchronized listener callbacks while
 * run() waits on the same monitor, and each reply calls notify() to wake it. Peers are passed to
 * the torrent's connection pool as they arrive, and the whole set goes to the callback when the
 * search ends, whether it finished or failed.
 */
package com.dalmeria.cattorrent.bootstrap;

import com.dalmeria.cattorrent.callback.PeerCallback;
import com.dalmeria.cattorrent.common.NodesReply;
import com.dalmeria.cattorrent.dht.DhtContext;
import com.dalmeria.cattorrent.dht.DhtListener;
import com.dalmeria.cattorrent.errors.ErrorResponse;
import com.dalmeria.cattorrent.messages.GetPeersReply;
import com.dalmeria.cattorrent.dhtmodel.DhtNode;
import com.dalmeria.cattorrent.dhtmodel.InfoHash;
import com.dalmeria.cattorrent.dhtmodel.Peer;
import com.dalmeria.cattorrent.dhtmodel.TransactionId;
import com.dalmeria.cattorrent.peer.PeerConnectionManager;
import com.dalmeria.cattorrent.dht.DhtDispatcher;
import com.dalmeria.cattorrent.download.TorrentManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PeerLookupTask implements Runnable, DhtListener {
    public static final Logger log = LoggerFactory.getLogger(PeerLookupTask.class);
    /**
     * Holds nodes that answered a get-peers query. A failed node is never added here; it is
     * removed from candidates instead, so it does not hold up run()'s loop.
     */
    public final HashSet askedNodes = new HashSet();
    public final InfoHash infoHash;
    public final TorrentManager manager;
    public final DhtContext dht;
    public final DhtDispatcher rpc;
    public final TreeSet candidates;
    public final DistanceComparator comparator;
    public final HashMap pendingRequests = new HashMap();
    public final PeerCallback peerCallback;
    public final HashSet peers = new HashSet();

    public PeerLookupTask(InfoHash infoHash, TorrentManager manager, DhtContext dht, DhtDispatcher rpc, PeerCallback peerCallback) {
        this.infoHash = infoHash;
        this.manager = manager;
        this.dht = dht;
        this.rpc = rpc;
        this.comparator = new DistanceComparator(infoHash, 1);
        this.peerCallback = peerCallback;
        this.candidates = new TreeSet(this.comparator);
    }

    @Override
    public synchronized void onFailure(TransactionId transactionId, DhtNode node) {
        candidates.remove(node);
        pendingRequests.remove(transactionId);
    }

    @Override
    public synchronized void onPeersReply(TransactionId transactionId, GetPeersReply reply) {
        DhtNode node = (DhtNode) pendingRequests.remove(transactionId);
        if (node != null) {
            dht.routingTable.addNode(node);
            askedNodes.add(node);
        }
        if (reply.peers != null) {
            ArrayList newPeers = new ArrayList(((Collection) reply.peers).size());
            for (Peer peer : (Collection<Peer>) reply.peers) {
                // Keeps only peers on ports above 1024 whose addresses are not site-local. When
                // peers.add returns false the peer was already reported, so only new addresses
                // reach the pool.
                if (peer.addr.getPort() > 1024 && !peer.addr.getAddress().isSiteLocalAddress()) {
                    if (peers.add(peer)) {
                        newPeers.add(peer.addr);
                    }
                }
            }
            // With no manager, peers are only collected for the callback.
            if (manager != null) {
                PeerConnectionManager peerConnectionManager = manager.peerManager.pool;
                peerConnectionManager.addPeers(newPeers);
                peerConnectionManager.connectMorePeers();
            }
        } else if (reply.nodes != null) {
            ArrayList nodes = new ArrayList((Collection) reply.nodes);
            // Only the first three nodes in comparator order become candidates, while all returned
            // nodes go to the routing context. Eight returned nodes add three candidates; two
            // returned nodes bring size down to 2.
            Collections.sort(nodes, comparator);
            int size = 3;
            if (3 > nodes.size()) {
                size = nodes.size();
            }
            candidates.addAll(nodes.subList(0, size));
            dht.addNodes(nodes);
        }
        notify();
    }

    @Override
    public synchronized void onError(TransactionId transactionId, ErrorResponse response) {
        // An error answer ends the query as a failure does, so run() stops waiting for it.
        DhtNode node = (DhtNode) pendingRequests.get(transactionId);
        if (node != null) {
            onFailure(transactionId, node);
        }
    }

    @Override
    public void onNodesReply(TransactionId transactionId, NodesReply reply) {

    }

    @Override
    public synchronized void run() {
        long startTime = System.currentTimeMillis();
        try {
            HashSet initialSet = dht.routingTable.findNodes(infoHash);
            log.debug("Initial nodes list to ask for torrent {}", initialSet.size());
            candidates.addAll(initialSet);
            // Continues while a candidate is still unasked or a query is outstanding, and stops
            // once 100 nodes have answered.
            while ((!askedNodes.containsAll(candidates) || !pendingRequests.isEmpty()) && askedNodes.size() < 100) {
                if (pendingRequests.size() < 50) {
                    for (Object candidate : candidates) {
                        if (!askedNodes.contains(candidate) && !pendingRequests.containsValue(candidate) &&
                                pendingRequests.size() < 50) {
                            TransactionId transactionId = rpc.getPeers(infoHash, (DhtNode) candidate, this);
                            pendingRequests.put(transactionId, candidate);
                        }
                    }
                }
                // An empty map after the sending pass means nothing was sent and no reply is
                // coming that could add candidates, so waiting would not help.
                if (pendingRequests.isEmpty()) {
                    break;
                } else {
                    wait(1000);
                }
            }
            // When the 100-node cap ends the first loop, the replies still outstanding are awaited
            // so their peers are included.
            while (!pendingRequests.isEmpty()) {
                wait(1000);
            }
        } catch (Throwable e) {
            log.error("GetPeers error", e);
        } finally {
            // Runs even after an exception, so the callback always receives the peers gathered up
            // to that point.
            log.info("Returning {} peers. {} nodes are asked and {} ms spent", peers.size(), askedNodes.size(),
                    System.currentTimeMillis() - startTime);
            peerCallback.handlePeers(peers);
        }
    }
}
