// Stand-in for the ads SDK's crash reporter: reports are only logged, nothing is sent.
package com.dalmeria.cattorrent.ads;

import android.content.Context;
import android.util.Log;

public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void report(String where, Throwable throwable) {
        Log.w("Ads", "Not reported (" + where + ")", throwable);
    }
}
