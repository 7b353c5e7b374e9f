/*
 * Timeout job for one outstanding DHT query. It shares dispatcher.pendingQueries and
 * dispatcher.callbacks with the code that handles replies. Whichever side removes the pending
 * entry first decides whether the listener sees a reply or a failure.
 */
package com.dalmeria.cattorrent.dht;

import com.dalmeria.cattorrent.dhtmodel.DhtNode;
import com.dalmeria.cattorrent.dhtmodel.InfoHash;
import com.dalmeria.cattorrent.dhtmodel.PendingQuery;
import com.dalmeria.cattorrent.dhtmodel.TransactionId;

/**
 * Runs 5 s after a query was sent. If the query is still pending it is dropped and its listener
 * gets onFailure; if the reply already removed it, nothing happens. kind 0 is find_node, 1
 * get_peers, 2 ping.
 */
public class QueryTimeoutTask implements Runnable {
    public final DhtDispatcher dispatcher;
    public final TransactionId transactionId;
    public final InfoHash target;
    public final DhtNode node;
    public final String tid;
    public final PendingQuery query;
    public final DhtListener listener;
    /**
     * This kind is numbered differently from PendingQuery.type: 0 is find_node, 1 is get_peers,
     * and any other value is logged as ping. It only picks the word used in the timeout log.
     */
    public final int kind;

    public QueryTimeoutTask(DhtDispatcher dispatcher, TransactionId transactionId, InfoHash target, DhtNode node,
                            String tid, PendingQuery query, DhtListener listener, int kind) {
        this.dispatcher = dispatcher;
        this.transactionId = transactionId;
        this.target = target;
        this.node = node;
        this.tid = tid;
        this.query = query;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        // remove(key, value) drops the entry only if it is still this query, so a reply that came
        // first wins.
        if (dispatcher.pendingQueries.remove(transactionId, query)) {
            // The callback is dropped together with the pending entry, so after onFailure neither
            // map holds this transaction.
            dispatcher.callbacks.remove(transactionId);
            DhtDispatcher.logger.debug("{} to {} timed out", kind == 0 ? "find_node" : kind == 1 ? "get_peers" : "ping", node.address);
            // onFailure is reached only on this branch, so a listener never hears of a timeout for
            // a query whose reply already removed it.
            listener.onFailure(transactionId, node);
        }
    }
}
