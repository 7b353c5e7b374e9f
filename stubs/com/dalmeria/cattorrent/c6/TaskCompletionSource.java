// Stand-in for Play services TaskCompletionSource, completed by g9.f.
package com.dalmeria.cattorrent.c6;

public final class TaskCompletionSource {
    public final void trySetResult(Object result) {
    }
}
