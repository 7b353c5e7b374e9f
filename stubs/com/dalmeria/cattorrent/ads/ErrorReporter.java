// Stand-in for the ads SDK error reporter: writes to logcat.
package com.dalmeria.cattorrent.ads;

import android.util.Log;

public class ErrorReporter {
    public void report(int code, long time, Exception e) {
        Log.w("Ads", "error " + code, e);
    }

    public void report(int code) {
    }

    public Object resolve(int code) {
        return null;
    }
}
