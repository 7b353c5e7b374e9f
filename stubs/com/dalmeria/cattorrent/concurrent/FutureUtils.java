// Stand-in for guava Futures (renamed copy in Play services).
package com.dalmeria.cattorrent.concurrent;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Every method here returns null; guava's Futures give real futures, and getDone gives the
 * completed value.
 */
public final class FutureUtils {
    public static Object getDone(ListenableFuture future) throws ExecutionException {
        return null;
    }

    public static ListenableFuture immediateFuture(Object value) {
        return null;
    }

    public static ListenableFuture transformAsync(ListenableFuture input, AsyncTransform function, Executor executor) {
        return null;
    }

    public static ListenableFuture transform(ListenableFuture input, Object function, Executor executor) {
        return null;
    }

    public static FluentFutureBase catchingAsync(ListenableFuture input, Class exceptionType, Object fallback, Executor executor) {
        return null;
    }

    public static ListenableFuture wrapFuture(Object future) {
        return null;
    }

    public static ListenableFuture nonCancelling(ListenableFuture future) {
        return null;
    }

    public static ListenableFuture nonCancellationPropagating(ListenableFuture future) {
        return null;
    }
}
