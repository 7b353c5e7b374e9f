// Stand-in for the ads SDK JavaScript logger: writes to logcat.
package com.dalmeria.cattorrent.ads;

import android.util.Log;

public final class JsLogger {
    private JsLogger() {
    }

    public static void error(String message, Throwable e) {
        Log.e("Ads", message, e);
    }
}
