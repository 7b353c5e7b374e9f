// Stand-in for WorkManager Logger: debug messages go to android.util.Log.
package com.dalmeria.cattorrent.work;

import android.util.Log;

public final class Logger {
    private static final Logger LOGGER = new Logger();

    public static Logger getLogger() {
        return LOGGER;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
