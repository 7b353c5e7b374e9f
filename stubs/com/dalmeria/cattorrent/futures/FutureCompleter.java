// Stand-in for androidx.concurrent CallbackToFutureAdapter.Completer.
package com.dalmeria.cattorrent.futures;

/**
 * Has no set or setException, unlike the androidx Completer.
 */
public class FutureCompleter {
    public Object tag;
    public CompleterFuture future;
    public CancellationFuture cancellationFuture;
}
