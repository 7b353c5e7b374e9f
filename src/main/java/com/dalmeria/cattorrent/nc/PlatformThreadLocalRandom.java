/*
 * Supplies the current thread's ThreadLocalRandom as the Random behind AbstractPlatformRandom,
 * fetched again on every call.
 */
package com.dalmeria.cattorrent.nc;

import kotlin.jvm.internal.Intrinsics;

import j$.util.concurrent.ThreadLocalRandom;

import java.util.Random;

public final class PlatformThreadLocalRandom extends com.dalmeria.cattorrent.mc.AbstractPlatformRandom {

    @Override
    public final Random getImpl() {
        // The instance belongs to the calling thread, so don't share it across threads.
        final ThreadLocalRandom random = ThreadLocalRandom.current();
        // Throws if current() ever returns null.
        Intrinsics.checkNotNullExpressionValue(random, "current(...)");
        return random;
    }
}
