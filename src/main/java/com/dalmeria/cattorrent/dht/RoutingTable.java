/*
 * Keeps the known DHT nodes keyed by address and answers closest-node and stale-node lookups from
 * them. Every method here changes nodes and lastSeen together under the object's lock. Nodes that
 * answered get the current time, and nodes only reported by others get 0, so pinging the
 * questionable ones can promote or drop them.
 */
package com.dalmeria.cattorrent.dht;

import com.dalmeria.cattorrent.bootstrap.DistanceComparator;
import com.dalmeria.cattorrent.dhtmodel.DhtNode;
import com.dalmeria.cattorrent.dhtmodel.InfoHash;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The DHT nodes this client knows, one per address, with the time each last answered (0 for a
 * node only named by another node). Holds at most MAX_NODES; further new nodes are ignored.
 */
public final class RoutingTable {
    /**
     * This caps nodes.size(). Once 512 addresses are held, addNode still replaces and renews a
     * known address, but a new address from either add method is dropped.
     */
    public static final int MAX_NODES = 512;
    /**
     * How many nodes findNodes returns: Kademlia's k.
     */
    public static final int CLOSEST = 8;

    public final HashMap<InetSocketAddress, DhtNode> nodes = new HashMap<>();
    /**
     * This map has the same keys as nodes, because each put or remove here touches both maps.
     * getQuestionable relies on that when it unboxes the value.
     */
    public final HashMap<InetSocketAddress, Long> lastSeen = new HashMap<>();

    /**
     * Adds a node that answered a query, or renews it (under the id it gave this time).
     */
    public synchronized void addNode(DhtNode node) {
        if (nodes.containsKey(node.address) || nodes.size() < MAX_NODES) {
            nodes.put(node.address, node);
            lastSeen.put(node.address, System.currentTimeMillis());
        }
    }

    /**
     * Adds a node another node named, unless its address is known already.
     */
    public synchronized void addReportedNode(DhtNode node) {
        if (!nodes.containsKey(node.address) && nodes.size() < MAX_NODES) {
            nodes.put(node.address, node);
            lastSeen.put(node.address, 0L);
        }
    }

    public synchronized void removeNode(DhtNode node) {
        // The node is removed only when the stored node equals this one, id included, so a node
        // that addNode renewed under a new id is kept.
        if (nodes.remove(node.address, node)) {
            lastSeen.remove(node.address);
        }
    }

    /**
     * The CLOSEST known nodes to target.
     */
    public synchronized HashSet<DhtNode> findNodes(InfoHash target) {
        // The nodes are sorted by DistanceComparator over a copy and the first CLOSEST are kept;
        // the HashSet then drops that order. With only 3 nodes known, all 3 come back.
        ArrayList<DhtNode> list = new ArrayList<>(nodes.values());
        list.sort(new DistanceComparator(target, 1));
        return new HashSet<>(list.subList(0, Math.min(CLOSEST, list.size())));
    }

    public synchronized HashSet<DhtNode> getNodes() {
        return new HashSet<>(nodes.values());
    }

    /**
     * Nodes that have not answered since olderThan (epoch ms), to be pinged.
     */
    public synchronized ArrayList<DhtNode> getQuestionable(long olderThan) {
        ArrayList<DhtNode> list = new ArrayList<>();
        for (DhtNode node : nodes.values()) {
            // Reported nodes hold 0 here, so any positive olderThan lists them until they answer
            // and addNode stamps them.
            if (lastSeen.get(node.address) < olderThan) {
                list.add(node);
            }
        }
        return list;
    }
}
