// Stand-in for the thread factory guava's ThreadFactoryBuilder builds: names threads from a format and a counter.
package com.dalmeria.cattorrent.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Unlike guava's factory, which names a thread only when a format was set, this always formats, so
 * a null nameFormat fails.
 */
public final class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory backing;
    private final String nameFormat;
    private final AtomicLong count;

    public NamedThreadFactory(ThreadFactory backing, String nameFormat, AtomicLong count) {
        this.backing = backing;
        this.nameFormat = nameFormat;
        this.count = count;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = backing.newThread(runnable);
        thread.setName(FormatUtil.format(nameFormat, count.getAndIncrement()));
        return thread;
    }
}
