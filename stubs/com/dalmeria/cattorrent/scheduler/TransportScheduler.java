// Stand-in for the data transport DefaultScheduler: no backend is registered.
package com.dalmeria.cattorrent.scheduler;

import com.dalmeria.cattorrent.transport.TransportBackend;

import java.util.logging.Logger;

public class TransportScheduler {
    public static final Logger logger = Logger.getLogger("TransportRuntime");

    public final Registry registry = new Registry();
    public final Object channel = new com.dalmeria.cattorrent.eventstore.EventQueue();

    /** Stand-in for the data transport BackendRegistry: no backend is known. */
    public static class Registry {
        public TransportBackend lookup(String name) {
            return null;
        }
    }
}
