// Stand-in for WorkManager Logger: debug messages go to android.util.Log.
package com.dalmeria.cattorrent.work;

import android.util.Log;

public final class SessionSettings {
    private static final SessionSettings LOGGER = new SessionSettings();

    public static SessionSettings getLogger() {
        return LOGGER;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
