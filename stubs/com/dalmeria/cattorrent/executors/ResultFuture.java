// Stand-in for Guava TrustedListenableFutureTask's result future.
package com.dalmeria.cattorrent.executors;

import com.dalmeria.cattorrent.futures.CallbackFuture;

public class ResultFuture extends CallbackFuture {
}
