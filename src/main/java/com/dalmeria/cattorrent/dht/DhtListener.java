/*
 * Interface for the outcome of DHT queries, each tied to the TransactionId its query was sent
 * under. Each callback receives the reply, an error response or a failure for that transaction.
 */
package com.dalmeria.cattorrent.dht;

import com.dalmeria.cattorrent.common.NodesReply;
import com.dalmeria.cattorrent.dhtmodel.DhtNode;
import com.dalmeria.cattorrent.dhtmodel.TransactionId;
import com.dalmeria.cattorrent.errors.ErrorResponse;
import com.dalmeria.cattorrent.messages.GetPeersReply;
import com.dalmeria.cattorrent.messages.PingReply;

/**
 * Gets the outcome of a query sent through DhtDispatcher: the reply, or onFailure when none came
 * in time. A listener overrides the replies to the queries it sends; any other reply is only
 * logged.
 */
public interface DhtListener {
    /**
     * Only this method has no default, so every listener has to handle a query that got no answer.
     * QueryTimeoutTask calls it with the node the query went to, after it has dropped the pending
     * query.
     */
    void onFailure(TransactionId transactionId, DhtNode node);

    /**
     * This default, like the other unexpected-reply defaults, logs the listener itself, so the log
     * shows which listener got a reply it never asked for.
     */
    default void onPeersReply(TransactionId transactionId, GetPeersReply reply) {
        DhtDispatcher.logger.debug("Unexpected get_peers reply {} for {}", transactionId, this);
    }

    /**
     * Unlike the other defaults, this one logs an error's code and message, whatever query the
     * error answers.
     */
    default void onError(TransactionId transactionId, ErrorResponse response) {
        DhtDispatcher.logger.debug("Error {} {} for {}", response.code, response.message, transactionId);
    }

    default void onNodesReply(TransactionId transactionId, NodesReply reply) {
        DhtDispatcher.logger.debug("Unexpected find_node reply {} for {}", transactionId, this);
    }

    default void onPingReply(TransactionId transactionId, PingReply reply) {
        DhtDispatcher.logger.debug("Unexpected ping reply {} for {}", transactionId, this);
    }
}
