// Stand-in for the Play services telemetry rate limiter: records when the last report went out.
package com.dalmeria.cattorrent.counters;

import com.dalmeria.cattorrent.appset.ObjectHolder;
import com.dalmeria.cattorrent.tasks.SuccessListener;

import java.util.concurrent.atomic.AtomicLong;

public class RateCounter implements SuccessListener {
    public final ObjectHolder holder;
    public final long time;
    public final int kind;

    public RateCounter(ObjectHolder holder, long time, int kind) {
        this.holder = holder;
        this.time = time;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        ((AtomicLong) holder.tertiary).set(time);
    }
}
