/*
 * Makes named daemon threads for the free space executor in TorrentInfo.
 */
package com.dalmeria.cattorrent.stats;

import java.util.concurrent.ThreadFactory;

public final class FreeSpaceThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "FreeSpaceCalculator");
        // A daemon thread does not keep the process alive.
        thread.setDaemon(true);
        return thread;
    }
}
