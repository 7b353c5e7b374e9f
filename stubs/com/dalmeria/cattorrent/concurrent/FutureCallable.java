// Stand-in for guava AsyncCallable (renamed copy in Play services).
package com.dalmeria.cattorrent.concurrent;

import com.google.common.util.concurrent.ListenableFuture;

public interface FutureCallable {
    ListenableFuture call() throws Exception;
}
