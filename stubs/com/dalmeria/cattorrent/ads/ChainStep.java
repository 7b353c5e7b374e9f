// Stand-in for an ads SDK async chain step: hands the value on.
package com.dalmeria.cattorrent.ads;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class ChainStep implements AsyncFunction<Object, Object> {
    public final int kind;
    public final ResultHolder holder;
    public final Object target;

    public ChainStep(int kind, ResultHolder holder, Object target) {
        this.kind = kind;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public ListenableFuture<Object> apply(Object input) {
        holder.value = input;
        return Futures.immediateFuture(input);
    }
}
