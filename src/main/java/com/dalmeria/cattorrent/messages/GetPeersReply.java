/*
 * Holds the node and peer lists of a DHT get_peers reply.
 */
package com.dalmeria.cattorrent.messages;

import java.util.ArrayList;

/**
 * A get_peers reply: the closer nodes and/or the peers it named, each null when absent.
 */
public final class GetPeersReply {
    /**
     * Declared as Object although the constructor takes ArrayList, so readers must cast.
     */
    public final Object nodes;
    public final Object peers;

    /**
     * kind is always 7 and the flag always false at the one call site; neither is kept.
     */
    public GetPeersReply(int kind, ArrayList nodes, ArrayList peers, boolean flag) {
        this.nodes = nodes;
        this.peers = peers;
    }
}
