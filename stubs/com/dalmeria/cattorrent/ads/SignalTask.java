// Stand-in for the ads SDK signal completion step.
package com.dalmeria.cattorrent.ads;

public class SignalTask implements Runnable {
    public final SignalManager manager;
    public final int kind;

    public SignalTask(SignalManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            manager.started = false;
        }
    }
}
