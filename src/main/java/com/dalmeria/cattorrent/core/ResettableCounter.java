/*
 * Counter that starts at -1; release turns a negative value into its magnitude and any other value
 * into zero, e.g. -1 becomes 1 and 7 becomes 0.
 */
package com.dalmeria.cattorrent.core;

import java.util.concurrent.atomic.AtomicLong;

public final class ResettableCounter extends Releasable {

    public static final int DEFAULT_KIND;
    public final AtomicLong counter = new AtomicLong(-1L);

    static{
        DEFAULT_KIND = 0;
        new IntHolder(1);
    }

    @Override
    public final void release() {
        final AtomicLong counter = this.counter;
        counter.set(Math.max(- counter.get(), 0L));
    }
}
