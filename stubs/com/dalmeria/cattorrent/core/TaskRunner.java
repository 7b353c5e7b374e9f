// Stand-in for a Play services proto data store task runner.
package com.dalmeria.cattorrent.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface TaskRunner {
    ListenableFuture submit(StoreTask task);
}
