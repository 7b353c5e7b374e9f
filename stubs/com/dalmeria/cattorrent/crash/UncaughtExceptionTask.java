// Stand-in for Crashlytics' uncaught-exception write task: nothing is written (crash reporting off).
package com.dalmeria.cattorrent.crash;

import com.dalmeria.cattorrent.model.SettingsProvider;

import java.util.concurrent.Callable;

public final class UncaughtExceptionTask implements Callable<Object> {
    /**
     * Arguments dropped; Crashlytics writes them into a report.
     */
    public UncaughtExceptionTask(CrashController controller, long timestamp, Throwable exception, Thread thread, SettingsProvider settings) {
    }

    @Override
    public Object call() {
        return null;
    }
}
