/*
 * Probes local ports in rising order and returns the first one a socket can bind, either on all
 * interfaces or on the IPv6 wildcard. allocate and allocateV6 both hand off to find, which picks
 * the TCP or UDP probe by kind and stops at the first success.
 */
package com.dalmeria.cattorrent.ports;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;

/**
 * Finds a free local port in [min, max]: kind 1 a TCP port (peer server), kind 2 a UDP port
 * (DHT). Each port is tried by binding it on the wildcard address and closing it again.
 */
public final class PortAllocator {

    private PortAllocator() {
    }

    public static int allocate(int kind, int min, int max) {
        return find(kind, min, max, null);
    }

    public static int allocateV6(int kind, int min, int max) {
        try {
            // "::" is a literal address, so no name lookup runs, and the checked exception is only
            // rethrown unchecked.
            return find(kind, min, max, InetAddress.getByName("::"));
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * With every port in the range taken, 0 is returned and the system picks one at bind time.
     */
    public static int find(int kind, int min, int max, InetAddress address) {
        for (int port = min; port <= max; port++) {
            // Every kind other than 1, not only 2, is probed as UDP. For example, find(1, 6881,
            // 6883, null) with 6881 busy returns 6882.
            if (kind == 1 ? isTcpFree(address, port) : isUdpFree(address, port)) {
                return port;
            }
        }
        return 0;
    }

    public static boolean isTcpFree(InetAddress address, int port) {
        // Try-with-resources closes the probe socket before returning, so a true result leaves the
        // port unbound for the caller.
        try (ServerSocket socket = new ServerSocket()) {
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(address, port));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isUdpFree(InetAddress address, int port) {
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, port))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
