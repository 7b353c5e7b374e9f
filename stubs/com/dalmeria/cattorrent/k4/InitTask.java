// Stand-in for the ads SDK posted initialization: completes it.
package com.dalmeria.cattorrent.k4;

public class InitTask implements Runnable {
    public final MobileAdsManager manager;
    public final int kind;

    public InitTask(MobileAdsManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.initializeNow();
    }
}
