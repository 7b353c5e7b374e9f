// Stand-in for the Play services measurement network-result logger: writes to logcat.
package com.dalmeria.cattorrent.config;

import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

public interface EventLogger {
    default void log(boolean success, int code, Throwable cause, byte[] body, String name, ArrayList extras,
            Map headers) {
        Log.d("FA", name + ": " + code, cause);
    }
}
