/*
 * Carries one decoded announce reply from ResponseDecoder to the next handler: the peers, the wait
 * in seconds and an optional tracker id, all fixed at construction.
 */
package com.dalmeria.cattorrent.announce;

import java.net.InetSocketAddress;
import java.util.HashSet;

/**
 * A decoded HTTP tracker announce reply.
 */
public final class TrackerResponse {
    /**
     * The constructor keeps the set it is given and does not copy it.
     */
    public final HashSet<InetSocketAddress> peers;
    /**
     * Seconds until the next announce.
     */
    public final int interval;
    /**
     * To be sent back with later announces; null when the tracker gave none.
     */
    public final String trackerId;

    public TrackerResponse(HashSet<InetSocketAddress> peers, int interval, String trackerId) {
        this.peers = peers;
        this.interval = interval;
        this.trackerId = trackerId;
    }
}
