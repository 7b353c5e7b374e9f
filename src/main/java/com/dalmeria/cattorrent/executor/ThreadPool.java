/*
 * Runs tasks on a ThreadPoolExecutor whose queued items are all PriorityTask objects, so a queue
 * that orders by compareTo hands out the lowest priority first and breaks ties by submission
 * order. submit calls newTaskFor, which wraps the task with its priority and the next sequence
 * number, then hands the wrapper to execute. execute wraps anything else, so every item that
 * reaches the queue is comparable.
 */
package com.dalmeria.cattorrent.executor;

import com.dalmeria.cattorrent.scheduling.Prioritized;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs queued tasks by priority, lowest getPriority() first (reads -1, writes 0, hash checks 1,
 * rechecks 2); tasks of equal priority run in submission order. Tasks that are not Prioritized
 * count as 0.
 */
public final class ThreadPool extends ThreadPoolExecutor {
    /**
     * Shared by all submitting threads; getAndIncrement gives each wrapped task a distinct,
     * increasing order, which is the tie-breaker in compareTo.
     */
    private final AtomicLong sequence = new AtomicLong();

    /**
     * The priority ordering only takes effect when queue sorts its items by compareTo; a FIFO
     * queue keeps plain submission order.
     */
    public ThreadPool(int coreSize, int maxSize, long keepAlive, TimeUnit unit, BlockingQueue queue, ThreadFactory factory) {
        super(coreSize, maxSize, keepAlive, unit, queue, factory);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new PriorityTask<>(runnable, value, priorityOf(runnable), sequence.getAndIncrement());
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new PriorityTask<>(callable, priorityOf(callable), sequence.getAndIncrement());
    }

    @Override
    public void execute(Runnable command) {
        // A task built by newTaskFor passes through unchanged, so submitted work is not wrapped
        // twice; a plain Runnable is wrapped with a null result, so an exception it throws is held
        // in the task rather than reaching the worker thread.
        super.execute(command instanceof PriorityTask ? command : newTaskFor(command, null));
    }

    /**
     * A Prioritized task gives its own value; any other Runnable or Callable counts as 0.
     */
    private static long priorityOf(Object task) {
        return task instanceof Prioritized ? ((Prioritized) task).getPriority() : 0L;
    }

    static final class PriorityTask<T> extends FutureTask<T> implements Comparable<PriorityTask<?>> {
        final long priority;
        final long order;

        PriorityTask(Runnable runnable, T value, long priority, long order) {
            super(runnable, value);
            this.priority = priority;
            this.order = order;
        }

        PriorityTask(Callable<T> callable, long priority, long order) {
            super(callable);
            this.priority = priority;
            this.order = order;
        }

        @Override
        public int compareTo(PriorityTask<?> other) {
            // Example: priorities -1 and 0 compare to -1, so the -1 task runs first; two priority
            // 0 tasks with orders 5 and 6 run 5 first.
            int result = Long.compare(priority, other.priority);
            return result != 0 ? result : Long.compare(order, other.order);
        }
    }
}
