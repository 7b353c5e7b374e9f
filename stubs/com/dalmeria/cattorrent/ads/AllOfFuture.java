// Stand-in for the ads SDK's all-of future over signal futures: completes with its task's result.
package com.dalmeria.cattorrent.ads;

import com.google.common.util.concurrent.AbstractFuture;

public class AllOfFuture extends AbstractFuture<Object> {
    public final ReadOnlyList futures;
    public CompletionTask task;

    public AllOfFuture(ReadOnlyList futures, boolean allMustSucceed, boolean collect) {
        this.futures = futures;
    }

    public void init() {
        set(task.payload);
    }
}
