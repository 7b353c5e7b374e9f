// Stand-in for androidx/Play-services executor helper: shuts an executor down.
package com.dalmeria.cattorrent.concurrent;

import java.util.concurrent.ExecutorService;

public final class ExecutorUtils {
    private ExecutorUtils() {
    }

    public static void shutdown(ExecutorService executor) {
        executor.shutdown();
    }
}
