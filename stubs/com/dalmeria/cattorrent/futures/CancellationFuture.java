// Stand-in for androidx.concurrent ResolvableFuture used to signal the completer's cancellation.
package com.dalmeria.cattorrent.futures;

public class CancellationFuture extends CallbackFuture {
}
