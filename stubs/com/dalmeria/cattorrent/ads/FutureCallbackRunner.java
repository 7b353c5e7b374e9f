// Stand-in for the ads SDK's copy of Guava's callback listener: reports a failed future.
package com.dalmeria.cattorrent.ads;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

public class FutureCallbackRunner implements Runnable {
    public final int kind;
    public final ListenableFuture future;
    public final LoggingCallback callback;

    public FutureCallbackRunner(int kind, ListenableFuture future, LoggingCallback callback) {
        this.kind = kind;
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Unlike Guava's listener, only failures reach the callback; success is never reported.
        try {
            future.get();
        } catch (ExecutionException e) {
            callback.onFailure(e.getCause());
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
