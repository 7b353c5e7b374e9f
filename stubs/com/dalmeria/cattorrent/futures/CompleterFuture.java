// Stand-in for androidx.concurrent CallbackToFutureAdapter.SafeFuture: the future a completer completes.
package com.dalmeria.cattorrent.futures;

public class CompleterFuture {
    /**
     * The completer is held by a strong reference here, while androidx's SafeFuture keeps it only
     * through a weak reference.
     */
    public final FutureCompleter completer;
    public final CallbackFuture delegate = new CallbackFuture();

    public CompleterFuture(FutureCompleter completer) {
        this.completer = completer;
    }
}
