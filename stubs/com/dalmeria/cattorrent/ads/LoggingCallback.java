// Stand-in for the ads SDK future callback that logs failures.
package com.dalmeria.cattorrent.ads;

import android.util.Log;

public class LoggingCallback {
    public final String name;
    public final int kind;

    public LoggingCallback(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    public void onFailure(Throwable t) {
        Log.w("Ads", name + " failed", t);
    }
}
