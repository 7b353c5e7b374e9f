/*
 * Value type that pairs a DHT id with its UDP address. It is the entry stored in RoutingTable and
 * the target that queries and timeouts refer to.
 */
package com.dalmeria.cattorrent.dhtmodel;

import java.net.InetSocketAddress;

/**
 * A DHT node: its id and the UDP address it answers on. Equal when both are equal.
 */
public final class DhtNode {
    public final InfoHash id;
    public final InetSocketAddress address;

    public DhtNode(InfoHash id, InetSocketAddress address) {
        this.id = id;
        this.address = address;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DhtNode)) {
            return false;
        }
        DhtNode that = (DhtNode) o;
        // Both id and address count, so the same address under a fresh id is a different node;
        // RoutingTable.removeNode relies on that.
        return id.equals(that.id) && address.equals(that.address);
    }

    @Override
    public int hashCode() {
        // The hash is built from the same two fields as equals, which keeps it consistent for the
        // hash sets and maps these nodes go into.
        return 31 * id.hashCode() + address.hashCode();
    }

    @Override
    public String toString() {
        return "DhtNode{" + id + "@" + address + '}';
    }
}
