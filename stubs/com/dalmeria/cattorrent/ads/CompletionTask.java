// Stand-in for the ads SDK all-of completion step: the payload it completes with.
package com.dalmeria.cattorrent.ads;

public class CompletionTask {
    public final AllOfFuture future;
    public final SignalPayload payload;
    public final TaskExecutor executor;

    public CompletionTask(AllOfFuture future, SignalPayload payload, TaskExecutor executor) {
        this.future = future;
        this.payload = payload;
        this.executor = executor;
    }
}
