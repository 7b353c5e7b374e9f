// Stand-in for the Crashlytics breadcrumb write: logs the breadcrumb, nothing is stored or sent.
package com.dalmeria.cattorrent.crashlytics;

import android.util.Log;

public class BreadcrumbTask implements Runnable {
    public final AnalyticsSession session;
    public final long timestamp;
    public final String message;
    public final int kind;

    public BreadcrumbTask(AnalyticsSession session, long timestamp, String message, int kind) {
        this.session = session;
        this.timestamp = timestamp;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The session and kind fields are never read.
        Log.d("FirebaseCrashlytics", timestamp + " " + message);
    }
}
