// Stand-in for the ads SDK executors: a background thread and the main thread.
package com.dalmeria.cattorrent.adsutil;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AdsExecutors {
    public static final Executor backgroundExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ads-background");
        thread.setDaemon(true);
        return thread;
    });
    public static final Executor mainExecutor = command -> new Handler(Looper.getMainLooper()).post(command);

    private AdsExecutors() {
    }
}
