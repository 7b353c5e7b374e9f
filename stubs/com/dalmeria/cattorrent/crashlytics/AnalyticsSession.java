// Stand-in for the Crashlytics log session: its start time and background worker.
package com.dalmeria.cattorrent.crashlytics;

import java.util.concurrent.ExecutorService;

public class AnalyticsSession {
    public long startTime;
    public Worker worker;

    /** Stand-in for the Crashlytics background worker. */
    public static class Worker {
        public ExecutorService executor;
    }
}
