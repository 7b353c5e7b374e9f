// Stand-in for an obfuscated Google Mobile Ads SDK class (error event log); events are logged, not sent.
package com.dalmeria.cattorrent.j4;

import android.util.Log;

import com.dalmeria.cattorrent.ads.CrashReporter;

public final class k {
    public static k C;
    public Object k;
    public CrashReporter h;

    public void c(int code, long elapsedMillis, Exception error) {
        Log.d("Ads", "event " + code + " after " + elapsedMillis + " ms", error);
    }
}
