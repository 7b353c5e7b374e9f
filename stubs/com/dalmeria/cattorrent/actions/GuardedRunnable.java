// Stand-in for a Guava/Play-services sequential executor slot: released once its task has run.
package com.dalmeria.cattorrent.actions;

import java.util.concurrent.Semaphore;

public class GuardedRunnable {
    public final Semaphore permits = new Semaphore(1);

    public void release() {
        permits.release();
    }
}
