// Stand-in for a Play services proto data store load context: the session with its loader and sequencer.
package com.dalmeria.cattorrent.core;

import com.dalmeria.cattorrent.dht.ExecutionSequencer;

public final class LoadContext {
    public Session session;

    /** The store session. */
    public static final class Session {
        public Loader loader;
        public ExecutionSequencer sequencer;
    }

    /** Loads the stored data. */
    public interface Loader {
        Object load();
    }
}
