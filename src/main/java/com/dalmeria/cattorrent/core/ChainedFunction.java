/*
 * Packs several asynchronous steps into one AsyncTransform class: caseIndex picks the step, and
 * first and second hold its operands, cast to the types that case expects. Case 0 submits a
 * StoreTask to the store's runner. Case 2 writes the input to a file and records a pending future.
 * Case 3 submits the second operand to the session sequencer, and case 1 builds a chain whose
 * middle step is such a case-3 instance. Any other index runs the second operand under the first
 * operand's trace span, and toString labels only index 4.
 */
package com.dalmeria.cattorrent.core;

import android.net.Uri;

import com.google.common.util.concurrent.ListenableFuture;
import com.dalmeria.cattorrent.validation.Checks;
import com.dalmeria.cattorrent.concurrent.AsyncTransform;
import com.dalmeria.cattorrent.concurrent.FutureUtils;
import com.dalmeria.cattorrent.executors.ResultFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.dalmeria.cattorrent.functions.ResultMapper;
import com.dalmeria.cattorrent.storage.FileStore;
import com.dalmeria.cattorrent.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class ChainedFunction implements AsyncTransform
{

    /**
     * Selects the branch in apply and toString; the expected types of first and second depend on
     * it.
     */
    public final int caseIndex;
    public final Object first;
    public final Object second;

    public ChainedFunction(final int caseIndex, final Object first, final Object second) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
    }

    @Override
    public final ListenableFuture apply(final Object input) throws IOException, ExecutionException {
        switch (this.caseIndex) {
            case 0: {
                final StoreClient store = (StoreClient) this.first;
                final StoreRequest request = (StoreRequest) this.second;
                // The runner is fetched through runnerSupplier on each call, and a new StoreTask
                // is built per input.
                return ((TaskRunner) store.runnerSupplier.get()).submit(new StoreTask(store, request));
            }
            case 1: {
                final List items = (List) this.first;
                final LoadContext context = (LoadContext) input;
                final int size = items.size();
                final ArrayList list = new ArrayList<>(size);
                final Iterator iterator = items.iterator();
                // The chain is built only when items is empty: if it has a first element, the
                // value returned by StringUtils.unexpectedElement is thrown, so size is zero past
                // this point.
                if (iterator.hasNext()) {
                    throw StringUtils.unexpectedElement(iterator);
                }
                final ChainedFunction collector = TraceWrapping.wrapAsync(new ListCollector(this, list, size));
                final Executor executor = MoreExecutors.directExecutor();
                // Order is load, then the case-3 step that submits the first collector to the
                // session sequencer, then ResultMapper, then the second collector; directExecutor
                // runs each step on the thread that completes the previous future.
                return FutureUtils.transformAsync(FutureUtils.transform(FutureUtils.transformAsync(FutureUtils.wrapFuture(context.session.loader.load()),
                        TraceWrapping.wrapAsync(new ChainedFunction(3, context, collector)), executor), new ResultMapper(), executor),
                        TraceWrapping.wrapAsync(new ListCollector(this, size, list)), executor);
            }
            case 2: {
                final FileStore store = (FileStore) this.first;
                final ResultFuture result = (ResultFuture) this.second;
                // The input is written before pendingFuture is replaced, so a failing write leaves
                // the earlier pending future in place; on success the input is passed on
                // unchanged.
                store.writeFile((Uri) FutureUtils.getDone((ListenableFuture) store.config), input);
                synchronized (store.lock) {
                    store.pendingFuture = result;
                }
                return FutureUtils.immediateFuture(input);
            }
            case 3: {
                return ((LoadContext) this.first).session.sequencer.submitAsync((ChainedFunction) this.second, MoreExecutors.directExecutor());
            }
            default: {
                // Runs the wrapped function under the captured trace and restores the previous one afterwards.
                final TraceSpan span = (TraceSpan) this.first;
                Checks.checkNotNull(span);
                final TraceState state = TraceManager.currentState();
                final TraceSpan previous = TraceManager.swap(state, span);
                final AsyncTransform function = (AsyncTransform) this.second;
                ListenableFuture newInputFuture;
                try {
                    newInputFuture = function.apply(input);
                    // A null result becomes IllegalStateException inside the try, so it also goes
                    // through the catch and gets the previous span restored.
                    if (newInputFuture == null) {
                        throw new IllegalStateException("AsyncFunction should return a ListenableFuture instead of null.");
                    }
                }
                catch (Throwable t) {
                    try {
                        TraceErrors.attach(t);
                        throw t;
                    }
                    finally {
                        // Restoring in finally makes the previous span current again even though
                        // the step failed and the error is rethrown.
                        TraceManager.swap(state, previous);
                    }
                }
                TraceManager.swap(state, previous);
                return newInputFuture;
            }
        }
    }

    @Override
    public String toString() {
        if (this.caseIndex != 4) {
            return super.toString();
        }
        final AsyncTransform function = (AsyncTransform) this.second;
        final int length = function.toString().length();
        // The capacity adds 14 for "propagating=[" and "]"; a function printing as f gives
        // capacity 15 and the text propagating=[f].
        return new StringBuilder(length + 14).append("propagating=[").append(function).append("]").toString();
    }
}
