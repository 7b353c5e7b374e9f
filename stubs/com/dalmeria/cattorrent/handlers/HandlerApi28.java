// Stand-in for androidx.core HandlerCompat.Api28Impl.
package com.dalmeria.cattorrent.handlers;

import android.os.Handler;
import android.os.Looper;

public final class HandlerApi28 {
    private HandlerApi28() {
    }

    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
