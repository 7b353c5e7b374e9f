// Stand-in for guava ExecutionSequencer (renamed copy in Play services).
package com.dalmeria.cattorrent.dht;

import com.dalmeria.cattorrent.concurrent.AsyncTransform;
import com.dalmeria.cattorrent.concurrent.FutureCallable;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class ExecutionSequencer {
    /**
     * Neither method runs its task; guava returns sequenced futures.
     */
    public ListenableFuture submit(FutureCallable callable, Executor executor) {
        return null;
    }

    public ListenableFuture submitAsync(AsyncTransform function, Executor executor) {
        return null;
    }
}
