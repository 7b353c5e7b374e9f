// Stand-in for androidx ContextCompat.startForegroundService: starts a service that will show a foreground notification.
package com.dalmeria.cattorrent.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class ContextCompat {

    private ContextCompat() {
    }

    public static void startForegroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
