/*
 * Caches, for each peer address, its host name and location in a concurrent map, so one thread can
 * fill it while others read.
 */
package com.dalmeria.cattorrent.net;

import android.util.Pair;

import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What is known about peer addresses: each one's host name and location, filled from the location
 * server's answers on a background thread and read by the peers list.
 */
public final class HostResolver {

    public final ConcurrentHashMap<InetAddress, Pair<String, String>> hosts = new ConcurrentHashMap<>();

    /**
     * Stores the location with the address's host name. The name comes from a reverse lookup, so
     * this must not run on the UI thread; an address without a name keeps its numeric form.
     */
    public final void putLocation(InetAddress address, String location) {
        // A later call for the same address replaces the earlier pair.
        hosts.put(address, new Pair<>(address.getHostName(), location));
    }

    /**
     * The host name and location of the address, or null while it is unknown.
     */
    public final Pair<String, String> lookup(InetAddress address) {
        return hosts.get(address);
    }

    @Override
    public final String toString() {
        // Includes every cached entry, so the string grows with the map.
        return "HostResolver" + hosts;
    }
}
