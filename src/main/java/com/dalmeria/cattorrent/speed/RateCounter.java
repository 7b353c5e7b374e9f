/*
 * The start time is volatile and the byte total is an AtomicLong, so other threads read current
 * values. The start defaults to the time of construction.
 */
package com.dalmeria.cattorrent.speed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Bytes downloaded since startSeconds (epoch seconds), for the ETA. kind tells what is counted.
 */
public final class RateCounter {
    public final int kind;
    public volatile long startSeconds = System.currentTimeMillis() / 1000L;
    public final AtomicLong downloadedBytes = new AtomicLong(0L);

    public RateCounter(int kind) {
        this.kind = kind;
    }
}
