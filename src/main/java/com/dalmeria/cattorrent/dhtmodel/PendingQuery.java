/*
 * Holds a sent query's node, transaction string and type. Since it has no equals override,
 * QueryTimeoutTask's remove(key, value) matches only this same instance.
 */
package com.dalmeria.cattorrent.dhtmodel;

/**
 * A query waiting for its reply. type is 1 for ping, 2 for find_node and 3 for get_peers.
 */
public final class PendingQuery {
    public final DhtNode node;
    public final String tid;
    public final int type;

    public PendingQuery(DhtNode node, String tid, int type) {
        this.node = node;
        this.tid = tid;
        this.type = type;
    }
}
