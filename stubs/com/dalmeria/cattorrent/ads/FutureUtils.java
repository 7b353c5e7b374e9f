// Stand-in for the ads SDK's copy of Guava Futures.
package com.dalmeria.cattorrent.ads;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class FutureUtils {
    private FutureUtils() {
    }

    public static FailedFuture immediateFailed(Throwable t) {
        return new FailedFuture(t);
    }

    public static ListenableFuture chain(FluentChain chain, ChainStep step, Executor executor) {
        return Futures.transformAsync(chain.future, step, executor);
    }

    public static ListenableFuture map(ListenableFuture future, ResultMapper mapper, Executor executor) {
        return Futures.transform(future, mapper, executor);
    }
}
