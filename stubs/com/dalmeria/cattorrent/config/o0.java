// Stand-in for an obfuscated Firebase Measurement logger with its levels; messages are logged.
package com.dalmeria.cattorrent.config;

import android.util.Log;

public final class o0 {
    public final Level L = new Level();
    public final Level I = new Level();

    public static final class Level {
        public void f(Object value, String message) {
            Log.d("Measurement", message + " " + value);
        }

        public void g(String message, Object first, Object second) {
            Log.d("Measurement", message + " " + first + " " + second);
        }
    }
}
