/*
 * Wraps the socket address of a peer from a get_peers reply so that peers can be compared and
 * deduplicated in sets.
 */
package com.dalmeria.cattorrent.dhtmodel;

import java.net.InetSocketAddress;

/**
 * A peer taken from a get_peers reply. Equal by address.
 */
public final class Peer {
    public final InetSocketAddress addr;

    public Peer(InetSocketAddress addr) {
        this.addr = addr;
    }

    @Override
    public boolean equals(Object o) {
        // Only the address counts, so the same address reported twice or by different nodes gives
        // equal Peers.
        return this == o || (o instanceof Peer && addr.equals(((Peer) o).addr));
    }

    @Override
    public int hashCode() {
        return addr.hashCode();
    }

    @Override
    public String toString() {
        return "Peer{" + addr + '}';
    }
}
