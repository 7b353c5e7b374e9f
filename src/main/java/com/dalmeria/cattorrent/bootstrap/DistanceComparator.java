/*
 * Orders DHT nodes by the int that each node's id returns from distanceTo for the target id, and
 * the larger value sorts first. Ties are broken by id value in descending order, so distinct nodes
 * at the same distance stay separate entries in a TreeSet.
 */
package com.dalmeria.cattorrent.bootstrap;

import com.dalmeria.cattorrent.dhtmodel.DhtNode;
import com.dalmeria.cattorrent.dhtmodel.InfoHash;

import java.util.Comparator;

/**
 * Compares two kademlia nodes by their distance to the given target id.
 */
public final class DistanceComparator implements Comparator {
    public final int mode;
    public final InfoHash target;

    public DistanceComparator(InfoHash target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // every mode compares the same way
        switch (this.mode) {
            case 0: {
                DhtNode node1 = (DhtNode) o1;
                DhtNode node2 = (DhtNode) o2;
                int dist1 = node1.id.distanceTo(this.target);
                int dist2 = node2.id.distanceTo(this.target);
                if (dist1 == dist2) {
                    // Returning 0 only for equal nodes matters because a TreeSet treats 0 as a
                    // duplicate and would drop one of two different nodes that have the same
                    // distance.
                    return node1.equals(node2) ? 0 : node2.id.getValue().compareTo(node1.id.getValue());
                }
                // Example: dist1 = 3 and dist2 = 5 return 2, so node1 sorts after node2.
                return dist2 - dist1;
            }
            default: {
                DhtNode node1 = (DhtNode) o1;
                DhtNode node2 = (DhtNode) o2;
                int dist1 = node1.id.distanceTo(this.target);
                int dist2 = node2.id.distanceTo(this.target);
                if (dist1 == dist2) {
                    return node1.equals(node2) ? 0 : node2.id.getValue().compareTo(node1.id.getValue());
                }
                return dist2 - dist1;
            }
        }
    }
}
