// Stand-in for Guava MoreExecutors.rejectionPropagatingExecutor: a rejected task fails the future.
package com.dalmeria.cattorrent.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class FailurePropagatingExecutor implements Executor {
    private final Executor delegate;
    private final PendingFuture future;

    public FailurePropagatingExecutor(Executor delegate, PendingFuture future) {
        this.delegate = delegate;
        this.future = future;
    }

    @Override
    public void execute(Runnable command) {
        try {
            delegate.execute(command);
        } catch (RejectedExecutionException e) {
            future.setException(e);
        }
    }
}
