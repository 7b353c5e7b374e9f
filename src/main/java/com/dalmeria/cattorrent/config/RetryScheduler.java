/*
 * Computes the wall-clock time of the next retry: now plus a flag-read base delay, doubled per
 * attempt beyond the first and capped by a flag-read maximum.
 */
package com.dalmeria.cattorrent.config;

import com.dalmeria.cattorrent.validation.Checks;

public final class RetryScheduler {
    public final ClockProvider source;
    public int attempts;
    public long nextTime;

    public RetryScheduler(final ClockProvider source) {
        this.attempts = 1;
        this.source = source;

        this.nextTime = computeDeadline();
    }

    public final long computeDeadline() {
        ClockProvider source = this.source;
        Checks.checkNotNull(source);
        long delay = (Long) FlagKeys.RETRY_BASE_DELAY.getValue(null);
        final long maxDelay = (Long) FlagKeys.RETRY_MAX_DELAY.getValue(null);

        // Double the delay for every attempt after the first, stopping once the maximum is reached.
        for (int i = 1; i < attempts; ++i) {
            delay += delay;
            if (delay >= maxDelay) {
                break;
            }
        }

        source.getClock();
        long currentTimeMillis = System.currentTimeMillis();
        // If the base flag read 1000, the maximum 5000 and attempts were 4, delay would go 2000,
        // 4000, 8000, stop, and min returns 5000 plus the current millis.
        return Math.min(delay, maxDelay) + currentTimeMillis;
    }
}
