/*
 * Map key for outstanding queries. QueryTimeoutTask uses it against the dispatcher's
 * pendingQueries and callbacks maps.
 */
package com.dalmeria.cattorrent.dhtmodel;

import java.net.InetSocketAddress;

/**
 * Key of an outstanding KRPC query: the address it went to plus its transaction id, so a reply
 * matches only when it comes back from that address.
 */
public final class TransactionId {
    public final InetSocketAddress address;
    public final String tid;

    public TransactionId(InetSocketAddress address, String tid) {
        this.address = address;
        this.tid = tid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TransactionId)) {
            return false;
        }
        TransactionId that = (TransactionId) o;
        // Queries to different nodes can reuse one tid string without clashing, because the
        // address is part of equality.
        return address.equals(that.address) && tid.equals(that.tid);
    }

    @Override
    public int hashCode() {
        return 31 * address.hashCode() + tid.hashCode();
    }

    @Override
    public String toString() {
        // This prints the tid's length rather than its chars, so log lines never carry the raw
        // transaction string.
        return "TransactionId{" + address + ", " + tid.length() + " chars}";
    }
}
