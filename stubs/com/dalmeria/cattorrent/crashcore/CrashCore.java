// Stand-in for Crashlytics CrashlyticsCore: its background workers.
package com.dalmeria.cattorrent.crashcore;

import com.dalmeria.cattorrent.concurrency.WorkerGroup;

public class CrashCore {
    public final WorkerGroup workers = new WorkerGroup();
}
