// Stand-in for the ads SDK's copy of Guava FluentFuture.
package com.dalmeria.cattorrent.ads;

import com.google.common.util.concurrent.ListenableFuture;

public class FluentChain {
    public final ListenableFuture future;

    FluentChain(ListenableFuture future) {
        this.future = future;
    }

    public static FluentChain from(ListenableFuture future) {
        return new FluentChain(future);
    }
}
