/*
 * Carries a find_node answer to its handler: two untyped fields hold the replying node's id and
 * the list of nodes it named.
 */
package com.dalmeria.cattorrent.common;

import com.dalmeria.cattorrent.dhtmodel.InfoHash;

import java.util.ArrayList;

/**
 * A find_node reply: the id of the node that answered and the nodes it named.
 */
public final class NodesReply {
    public final Object nodeId;
    public final Object nodes;

    /**
     * kind is always 7 at the one call site and is not kept.
     */
    public NodesReply(int kind, InfoHash nodeId, ArrayList nodes) {
        this.nodeId = nodeId;
        this.nodes = nodes;
    }
}
