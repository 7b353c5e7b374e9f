/*
 * Builds the timeout task for a ping from the same arguments that any QueryTimeoutTask takes.
 */
package com.dalmeria.cattorrent.dht;

import com.dalmeria.cattorrent.dhtmodel.DhtNode;
import com.dalmeria.cattorrent.dhtmodel.PendingQuery;
import com.dalmeria.cattorrent.dhtmodel.TransactionId;

/**
 * The timeout of a ping: a QueryTimeoutTask without a target.
 */
public final class PingTimeoutTask extends QueryTimeoutTask {
    public PingTimeoutTask(DhtDispatcher dispatcher, TransactionId transactionId, DhtNode node, String tid,
                           PendingQuery query, DhtListener listener) {
        // target is null because a ping asks about no id, and kind 2 makes run log the timeout as
        // "ping".
        super(dispatcher, transactionId, null, node, tid, query, listener, 2);
    }
}
