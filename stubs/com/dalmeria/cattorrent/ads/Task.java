// Stand-in for an ads SDK asynchronous task.
package com.dalmeria.cattorrent.ads;

import com.google.common.util.concurrent.ListenableFuture;

public interface Task {
    ListenableFuture run();
}
