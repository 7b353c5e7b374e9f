/*
 * Each pass reads the routing table twice: all nodes go to context.storage, and nodes older than
 * the cutoff go to messageSender.pingAll. The cutoff is the current time minus QUESTIONABLE_MS;
 * for example, a run at 12:00 asks for nodes last heard from before 11:45.
 */
package com.dalmeria.cattorrent.tasks;

import com.dalmeria.cattorrent.dht.DhtContext;
import com.dalmeria.cattorrent.dht.RoutingTable;

import java.util.concurrent.TimeUnit;

/**
 * The DHT's minute task (kind 6): saves the known nodes and pings those not heard from for 15
 * minutes, so dead ones leave the routing table.
 */
public final class DhtMaintenanceTask implements Runnable {
    public static final long QUESTIONABLE_MS = TimeUnit.MINUTES.toMillis(15);

    public final int kind;
    public final DhtContext context;

    public DhtMaintenanceTask(int kind, DhtContext context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            RoutingTable table = context.routingTable;
            // Saving comes first, so a failure during the pings still leaves the nodes saved.
            context.storage.saveDhtPeers(table.getNodes());
            context.messageSender.pingAll(table.getQuestionable(System.currentTimeMillis() - QUESTIONABLE_MS), context);
        } catch (RuntimeException e) {
            // An exception would cancel the fixed-delay schedule.
            DhtContext.LOG.error("DHT maintenance failed", e);
        }
    }
}
