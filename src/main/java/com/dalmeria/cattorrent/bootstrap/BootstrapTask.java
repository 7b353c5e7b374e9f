/*
 * Fills the DHT routing table by sending find-node queries, first to three fixed public router
 * hosts and the given seed nodes, then to the nodes their replies name. run() holds the object's
 * monitor and sleeps in wait(1000). While it waits, the synchronized listener callbacks take that
 * monitor and update the shared pending, candidates and responded collections, and onNodesReply
 * wakes it with notify(). The loop ends when every candidate has answered and no query is
 * outstanding, and then the context is told that bootstrap is done.
 */
package com.dalmeria.cattorrent.bootstrap;

import com.dalmeria.cattorrent.common.NodesReply;
import com.dalmeria.cattorrent.dht.DhtContext;
import com.dalmeria.cattorrent.dht.DhtListener;
import com.dalmeria.cattorrent.errors.ErrorResponse;
import com.dalmeria.cattorrent.messages.GetPeersReply;
import com.dalmeria.cattorrent.dhtmodel.DhtNode;
import com.dalmeria.cattorrent.dhtmodel.InfoHash;
import com.dalmeria.cattorrent.dhtmodel.TransactionId;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.ImmutableMap;
import com.dalmeria.cattorrent.dht.DhtDispatcher;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BootstrapTask implements Runnable, DhtListener {
    public static final Logger log = LoggerFactory.getLogger(BootstrapTask.class);
    public static final ImmutableMap bootstrapNodes;

    public final InfoHash localId;
    public final DhtContext dht;
    public final DhtDispatcher rpc;

    public final HashSet responded = new HashSet();
    public final TreeSet candidates;
    /**
     * Bidirectional so that replies find their node by transaction id and run() can test with
     * containsValue whether a node already has a query in flight. A Guava HashBiMap rejects a
     * second key mapped to the same node, so that test must come before each put.
     */
    public final HashBiMap pending = HashBiMap.create(16);//mappa transactionId a nodo
    public final Iterable seeds;


    static {
        Integer port = 6881;
        bootstrapNodes = ImmutableMap.of("router.utorrent.com", port,
                "router.bittorrent.com", port,
                "dht.transmissionbt.com", port);
    }

    public BootstrapTask(InfoHash localId, DhtContext dht, DhtDispatcher rpc, Iterable seeds) {
        this.localId = localId;
        this.dht = dht;
        this.rpc = rpc;
        // Candidates are ordered by DistanceComparator against the local id, so last() is the node
        // with the smallest distanceTo value, and that is the node dropped when the set is
        // trimmed.
        this.candidates = new TreeSet(new DistanceComparator(localId, 0));
        this.seeds = seeds;
    }

    @Override
    public synchronized void onFailure(TransactionId transactionId, DhtNode node) {
        // Removing the node from candidates keeps run()'s exit test from waiting forever on a node
        // that will never answer.
        candidates.remove(node);
        pending.remove(transactionId);
    }

    /**
     * Left empty because this task sends only find-node queries.
     */
    @Override
    public void onPeersReply(TransactionId transactionId, GetPeersReply reply) {

    }

    @Override
    public synchronized void onError(TransactionId transactionId, ErrorResponse response) {
        // An error answer ends the query as a failure does, so run() stops waiting for it.
        DhtNode node = (DhtNode) pending.get(transactionId);
        if (node != null) {
            onFailure(transactionId, node);
        }
    }

    @Override
    public synchronized void onNodesReply(TransactionId transactionId, NodesReply reply) {
        DhtNode knownNode = (DhtNode) pending.remove(transactionId);
        if (knownNode != null) {
            // A matching id reuses the stored node. Otherwise a node is rebuilt from the reply's
            // id and the transaction's address, which covers the router hosts, whose ids were not
            // known when they were queried.
            if (((InfoHash) reply.nodeId).equals(knownNode.id)) {
                dht.routingTable.addNode(knownNode);
            } else {
                dht.routingTable.addNode(new DhtNode((InfoHash) reply.nodeId,
                            transactionId.address));
            }
        } else {
            log.error("Got response without request");
        }
        ArrayList nodes = (ArrayList) reply.nodes;
        candidates.addAll(nodes);
        responded.add(knownNode);
        // Keeps at most 64 candidates: with 70 after addAll, the six at the tail, which have the
        // smallest distanceTo values, are removed.
        while (candidates.size() > 64) {
            candidates.remove(candidates.last());
            }
        // Wakes run() before its one-second wait ends so it can query the new candidates at once.
        notify();
    }

    @Override
    public synchronized void run() {
        try {
            // Router hosts get a new InfoHash as their id because their real ids are learned only
            // from their replies.
            for (Map.Entry entry : (Iterable<Map.Entry>) bootstrapNodes.entrySet()) {
                DhtNode node = new DhtNode(new InfoHash(),
                  new InetSocketAddress((String) entry.getKey(), ((Integer) entry.getValue()).intValue()));
                TransactionId transactionId = rpc.findNode(localId, node, this);
                pending.put(transactionId, node);
            }
            for (DhtNode node : (Iterable<DhtNode>) seeds) {
                // Skips any seed that already has a query in flight, such as one equal to a router
                // node, because the map would reject the same node a second time.
                if (!pending.containsValue(node)) {
                     TransactionId transactionId = rpc.findNode(localId, node, this);
                     pending.put(transactionId, node);
                }
            }
            while(!(responded.containsAll(candidates)
                        && pending.size() <= 0)) {
                // No more than 50 queries are in flight at once; the inner check stops sending as
                // soon as that limit is reached during the pass.
                if (pending.size() < 50) {
                    for (DhtNode node : (TreeSet<DhtNode>) candidates) {
                        if (!responded.contains(node)
                                && !pending.containsValue(node)
                                && pending.size() < 50) {
                            TransactionId transactionId = rpc.findNode(localId, node, this);
                            pending.put(transactionId, node);
                        }
                    }
                }
                // wait releases the monitor so callbacks can run; it returns on notify or after
                // one second, and the exit test is checked again either way.
                wait(1000);
            }
            log.info("Bootstrap is done");
            dht.onBootstrapDone();
        } catch (Throwable e) {
            log.error("Bootstrap error", e);
        }
    }
}
