/*
 * Pings a batch of DHT nodes through the dispatcher on behalf of the node identified by localId.
 */
package com.dalmeria.cattorrent.krpc;

import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.dht.DhtDispatcher;
import com.dalmeria.cattorrent.dht.DhtListener;
import com.dalmeria.cattorrent.dhtmodel.DhtNode;
import com.dalmeria.cattorrent.dhtmodel.InfoHash;

import java.io.IOException;
import java.util.Collection;

/**
 * Sends the pings of the local node; a node that fails to answer reaches the listener's
 * onFailure.
 */
public final class MessageSender {
    public final InfoHash localId;
    public final DhtDispatcher dispatcher;

    public MessageSender(InfoHash localId, DhtDispatcher dispatcher) {
        this.localId = localId;
        this.dispatcher = dispatcher;
    }

    public void pingAll(Collection<DhtNode> nodes, DhtListener listener) {
        for (DhtNode node : nodes) {
            try {
                // A node whose ping throws while being sent is logged and skipped, so the
                // remaining nodes are still pinged.
                dispatcher.ping(node, listener);
            } catch (InvalidBEncodingException | IOException e) {
                DhtDispatcher.logger.error("Ping to {} failed", node.address, e);
            }
        }
    }
}
