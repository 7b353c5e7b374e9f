// Stand-in for the ads SDK copy of ExoPlayer: an event posted to the dispatcher.
package com.dalmeria.cattorrent.ads;

public class DispatchRunnable implements Runnable {
    public DispatchRunnable(EventDispatcher dispatcher, Object task, int kind) {
    }

    public DispatchRunnable(EventDispatcher dispatcher, int bufferSize, long durationMs, long elapsed) {
    }

    @Override
    public void run() {
    }
}
