// Stand-in for the ads SDK logger: writes to logcat.
package com.dalmeria.cattorrent.logging;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void error(String message) {
        Log.e("Ads", message);
    }
}
