// Stand-in for the ads SDK signal manager state.
package com.dalmeria.cattorrent.ads;

public class SignalManager {
    public final Object lock = new Object();
    public final PendingFuture future = new PendingFuture();
    public final Tracker tracker = new Tracker();
    public int state;
    public boolean started;
    public String requestId;

    /** Stand-in for the ads SDK's timing tracker: records when it began. */
    public static class Tracker {
        public long startTime;

        public void begin() {
            startTime = System.currentTimeMillis();
        }
    }
}
