/*
 * Wraps a SpeedMonitor as a Runnable so a scheduler can call its sample method on each tick.
 */
package com.dalmeria.cattorrent.common;

import com.dalmeria.cattorrent.monitor.SpeedMonitor;

/**
 * Periodic work; kind 4, the one kind, takes the speed samples of a SpeedMonitor.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * kind is not checked: target must be a SpeedMonitor, or run throws ClassCastException.
     */
    @Override
    public void run() {
        ((SpeedMonitor) target).sample();
    }
}
