/*
 * Keeps the host name and location of peer addresses. getCachedHost only reads the resolver and
 * never waits on the network. Lookups for new addresses are queued on the executor, and
 * openConnection builds one GET request for a whole batch of addresses. The pool and the resolver
 * live as long as the cache.
 */
package com.dalmeria.cattorrent.cache;

import android.util.Pair;

import com.dalmeria.cattorrent.net.HostResolver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app-wide cache of peer hosts (App.peerHostCache): the resolver keeps each peer
 * address's host name and location, and lookups of new addresses run on the executor, which asks
 * the location server named by the system property {@link #SERVER_PROPERTY}.
 */
public final class PeerHostCache {

    /**
     * Base URL of the location server. It answers GET {@code <url>?ips=a,b} with one
     * {@code address,location} line per address.
     */
    public static final String SERVER_PROPERTY = "cattorrent.geoip.url";

    /** The replacement server in stubs/ listens here on this machine. */
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8765/";

    /**
     * Applied both to connecting and to each read, so a silent server is given up after 15 seconds
     * at each stage.
     */
    public static final int TIMEOUT_MILLIS = 15000;

    public final HostResolver resolver = new HostResolver();

    public final ExecutorService executor;

    /**
     * At most threads lookups run at once; idle threads end after a minute.
     */
    public PeerHostCache(int threads) {
        // Core and maximum size are both threads and the queue is unbounded, so extra lookups wait
        // instead of being rejected.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 1, TimeUnit.MINUTES,
                new LinkedBlockingQueue<>(), r -> {
                    Thread thread = new Thread(r, "PeerHostLookup");
                    // Daemon threads, so pending lookups never keep the process alive.
                    thread.setDaemon(true);
                    return thread;
                });
        // Lets even the core threads end after a minute idle, so an idle cache holds no threads.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    /**
     * The host name and location of the address, or null while no lookup has answered for it.
     */
    public final Pair<String, String> getCachedHost(InetAddress address) {
        return resolver.lookup(address);
    }

    /**
     * Opens the request for the locations of the given addresses; reading its input stream sends
     * it.
     */
    public static URLConnection openConnection(ArrayList addresses) throws IOException {
        // The addresses are joined with commas and the whole list is URL-encoded, so each comma
        // goes out as %2C.
        StringBuilder ips = new StringBuilder();
        for (Object address : addresses) {
            if (ips.length() > 0) {
                ips.append(',');
            }
            // getHostAddress gives the literal address text without a name lookup; the list must
            // hold only InetAddress objects.
            ips.append(((InetAddress) address).getHostAddress());
        }
        // The property is read on every call, so a change applies to the next batch.
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        // Uses & when the configured URL already has a query string, and ? otherwise.
        URLConnection connection = new URL(server + (server.contains("?") ? "&" : "?") + "ips="
                + URLEncoder.encode(ips.toString(), "UTF-8")).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        // Returned unconnected: no traffic happens until the caller connects or reads.
        return connection;
    }
}
