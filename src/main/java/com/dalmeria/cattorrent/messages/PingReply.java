/*
 * Holds the node id taken from a DHT ping reply.
 */
package com.dalmeria.cattorrent.messages;

import com.dalmeria.cattorrent.dhtmodel.InfoHash;

/**
 * A ping reply: the id the node reported for itself.
 */
public final class PingReply {
    public final InfoHash nodeId;

    public PingReply(InfoHash nodeId) {
        this.nodeId = nodeId;
    }
}
