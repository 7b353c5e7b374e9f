// Stand-in for Firebase's executor wrapper (concurrent.ExecutorWrapper): keeps the wrapped executor.
package com.dalmeria.cattorrent.concurrent;

import java.util.concurrent.ExecutorService;

public class ExecutorWrapper {
    public final int kind;
    public final ExecutorService delegate;

    public ExecutorWrapper(int kind, ExecutorService delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }
}
