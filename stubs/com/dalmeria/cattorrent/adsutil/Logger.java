// Stand-in for the ads SDK logger: writes to logcat.
package com.dalmeria.cattorrent.adsutil;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Ads";

    private Logger() {
    }

    public static void error(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    public static void warn(String message, Throwable e) {
        Log.w(TAG, message, e);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
