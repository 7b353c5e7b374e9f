/*
 * Produces a future for a FileStore according to kind. Kind 0 reads the file at the already
 * resolved config URI and handles read failures, and any other kind chains a load step after the
 * config future. Follow-up steps are FileStoreStep instances wrapped by TracePropagation and run
 * on the store's scheduler.
 */
package com.dalmeria.cattorrent.core;

import android.net.Uri;

import com.google.android.gms.internal.measurement.zzaeh;
import com.google.android.gms.internal.measurement.zzsg;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.dalmeria.cattorrent.concurrent.FluentFutureBase;
import com.dalmeria.cattorrent.concurrent.FutureCallable;
import com.dalmeria.cattorrent.concurrent.FutureUtils;
import com.dalmeria.cattorrent.concurrent.ListeningExecutor;
import com.dalmeria.cattorrent.concurrent.SettableFutureImpl;
import com.dalmeria.cattorrent.functions.ValueHolder;
import com.dalmeria.cattorrent.storage.FileStore;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public final class LoaderCallable implements FutureCallable {
    public final int kind;
    public final FileStore owner;

    public LoaderCallable(FileStore owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final ListenableFuture call() throws ExecutionException {
        switch (this.kind) {
            case 0:
                ListenableFuture listenableFuture;
                FileStore fileStore = owner;
                ListeningExecutor executor = (ListeningExecutor) fileStore.scheduler;
                // getDone expects the config future to have completed already; the read below runs
                // synchronously on the calling thread.
                Uri uri = (Uri) FutureUtils.getDone((ListenableFuture) fileStore.config);
                try {
                    // A successful read is returned as an already completed future.
                    listenableFuture = FutureUtils.immediateFuture(fileStore.readFile(uri));
                } catch (IOException e) {
                    ValueHolder errorHolder = (ValueHolder) fileStore.autoMetadata;
                    // Throws NullPointerException here if the store holds no metadata holder.
                    errorHolder.getClass();
                    // An exception of this type, whether thrown directly or as the cause, is
                    // returned as a failed future with no recovery steps.
                    if (e instanceof zzsg) {
                        SettableFutureImpl failed = new SettableFutureImpl();
                        failed.setException(e);
                        listenableFuture = failed;
                    } else if (e.getCause() instanceof zzsg) {
                        SettableFutureImpl failed = new SettableFutureImpl();
                        failed.setException(e);
                        listenableFuture = failed;
                    } else {
                        FallbackData fallback = (FallbackData) errorHolder.value;
                        // When the holder has no fallback data, throw null raises a
                        // NullPointerException out of call instead of returning a failed future.
                        if (fallback == null) {
                            throw null;
                        }
                        FluentFutureBase recovered;
                        // Only this cause is retried from the fallback data; anything else fails the future.
                        if (e.getCause() instanceof zzaeh) {
                            // Fallback data is fed to step 2 on the store's executor. An
                            // IOException from that chain is handled by StepFunction kind 5, which
                            // also receives the original exception e.
                            recovered = FutureUtils.catchingAsync(FutureUtils.transformAsync(FutureUtils.immediateFuture(fallback.data), TracePropagation.wrap(new FileStoreStep(fileStore, 2)), executor), IOException.class, new StepFunction(5, e), MoreExecutors.directExecutor());
                        } else {
                            recovered = new SettableFutureImpl();
                            recovered.setException(e);
                        }
                        // Step 1 is chained after either the recovery chain or the failed future,
                        // on the store's executor.
                        listenableFuture = FutureUtils.transformAsync(recovered, TracePropagation.wrap(new FileStoreStep(fileStore, 1)), executor);
                    }
                }
                return listenableFuture;



            default:
            TracedFunction loader = TracePropagation.wrap(new FileStoreStep(owner, 3));
                FileStore store = owner;
                ListeningExecutor storeExecutor = (ListeningExecutor) store.scheduler;
                // Step 3 runs after the config future on the store's executor, and nonCancelling
                // wraps the chain before it is returned.
                return FutureUtils.nonCancelling(FutureUtils.transformAsync((ListenableFuture) store.config, loader, storeExecutor));
        }
    }
}
