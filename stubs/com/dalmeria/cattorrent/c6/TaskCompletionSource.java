// Stand-in for Play services TaskCompletionSource, completed by g9.GetIdListener.
package com.dalmeria.cattorrent.c6;

public final class TaskCompletionSource {
    /**
     * Ignores the result; Play services completes its Task and reports whether it did.
     */
    public final void trySetResult(Object result) {
    }
}
