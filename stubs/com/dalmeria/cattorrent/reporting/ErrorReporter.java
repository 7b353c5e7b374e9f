// Stand-in for FirebaseCrashlytics: exceptions and log lines go to logcat; nothing is stored or sent.
package com.dalmeria.cattorrent.reporting;

import android.util.Log;

import com.dalmeria.cattorrent.crashcore.CrashCore;

public class ErrorReporter {
    private static final String TAG = "FirebaseCrashlytics";
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public final CrashCore core = new CrashCore();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public static ErrorReporter getDefault() {
        return INSTANCE;
    }

    public void recordException(Throwable e) {
        // A null exception is logged like any other in this stub. FirebaseCrashlytics ignores it
        // with a warning.
        Log.w(TAG, "Recorded exception", e);
    }

    public void report(Throwable e) {
        recordException(e);
    }

    public void report(String message) {
        log(message);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }
}
