// Stand-in for datatransport TransportRuntime: a scheduler that drops uploads (no network).
package com.dalmeria.cattorrent.scheduling;

import com.dalmeria.cattorrent.transport.ScheduledEvent;

public final class TransportRuntime {
    private static final TransportRuntime INSTANCE = new TransportRuntime();
    public final Scheduler scheduler = (event, attempt) -> {
    };

    public static TransportRuntime getInstance() {
        return INSTANCE;
    }

    /** Stand-in for datatransport WorkScheduler. */
    public interface Scheduler {
        void schedule(ScheduledEvent event, int attemptNumber);
    }
}
