// Stand-in for the ads SDK executor pool.
package com.dalmeria.cattorrent.ads;

public final class ExecutorPool {
    public static final BackgroundExecutor background = new BackgroundExecutor();

    private ExecutorPool() {
    }
}
