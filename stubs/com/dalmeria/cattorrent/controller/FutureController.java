// Stand-in for a library controller that tracks futures and takes messages.
package com.dalmeria.cattorrent.controller;

import com.dalmeria.cattorrent.messages.ResultMessage;
import com.google.common.util.concurrent.ListenableFuture;

public interface FutureController {
    void trackFuture(ListenableFuture future);

    void handleMessage(ResultMessage message);
}
