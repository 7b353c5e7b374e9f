// Stand-in for the update task of the Play services proto data store (FileStore).
package com.dalmeria.cattorrent.core;

import com.dalmeria.cattorrent.concurrent.FutureCallable;
import com.dalmeria.cattorrent.storage.FileStore;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class ChainedUpdateCallable implements FutureCallable {
    public ChainedUpdateCallable(FileStore store, ListenableFuture current, ChainedFunction update, Executor executor, int kind) {
    }

    /**
     * Always gives null, not a future carrying the update's result.
     */
    @Override
    public ListenableFuture call() {
        return null;
    }
}
