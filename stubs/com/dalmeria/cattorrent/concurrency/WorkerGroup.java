// Stand-in for Crashlytics CrashlyticsWorkers: one daemon worker thread serves the common and disk-write queues.
package com.dalmeria.cattorrent.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkerGroup {
    public final ExecutorService common = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "crashlytics-worker");
        thread.setDaemon(true);
        return thread;
    });
    public final ExecutorService diskWriter = common;
}
