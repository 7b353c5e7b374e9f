// Stand-in for a Crashlytics core task: kind 15 sets a custom key, which here is only logged.
package com.dalmeria.cattorrent.support;

import android.util.Log;

import com.dalmeria.cattorrent.crashcore.CrashCore;

public class CoreTask implements Runnable {
    public final int kind;
    public final CrashCore core;
    public final String value;

    public CoreTask(int kind, CrashCore core, String value) {
        this.kind = kind;
        this.core = core;
        this.value = value;
    }

    @Override
    public void run() {
        Log.d("FirebaseCrashlytics", "task " + kind + ": " + value);
    }
}
