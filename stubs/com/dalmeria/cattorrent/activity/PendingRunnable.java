// Stand-in for androidx.activity's one-shot pending callback holder.
package com.dalmeria.cattorrent.activity;

public class PendingRunnable {
    public Runnable callback;
}
