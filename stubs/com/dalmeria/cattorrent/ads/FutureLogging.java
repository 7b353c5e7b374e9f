// Stand-in for the ads SDK future failure logging.
package com.dalmeria.cattorrent.ads;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class FutureLogging {
    private FutureLogging() {
    }

    public static void logOnFailure(ListenableFuture future, String name, Executor executor) {
        future.addListener(new FutureCallbackRunner(0, future, new LoggingCallback(name, 0)), executor);
    }
}
