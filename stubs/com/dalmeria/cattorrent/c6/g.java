// Stand-in for Play services TaskCompletionSource (R8-renamed), completed by g9.GetIdListener.
package com.dalmeria.cattorrent.c6;

public final class g {
    // trySetResult
    public final void c(Object result) {
    }
}
