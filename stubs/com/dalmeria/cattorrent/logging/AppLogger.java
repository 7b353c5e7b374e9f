// Stand-in for the data transport logger: writes to logcat.
package com.dalmeria.cattorrent.logging;

import android.util.Log;

public final class AppLogger {
    private AppLogger() {
    }

    public static String getTag(String tag) {
        return "TRuntime." + tag;
    }

    public static void logDebug(String tag, String format, Object arg) {
        String fullTag = getTag(tag);
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            Log.d(fullTag, String.format(format, arg));
        }
    }
}
