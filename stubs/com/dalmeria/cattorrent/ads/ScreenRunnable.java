// Stand-in for the ads SDK's screen-state task (kind-selected runnable); does nothing (no ads).
package com.dalmeria.cattorrent.ads;

public final class ScreenRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public ScreenRunnable(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public void run() {
        // No ads are shown, so screen changes need no work.
    }
}
