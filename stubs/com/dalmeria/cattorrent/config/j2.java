// Stand-in for an obfuscated Firebase Measurement network callback; results are logged, nothing is sent.
package com.dalmeria.cattorrent.config;

import android.util.Log;

import java.util.Map;

public final class j2 {
    public void a(Object key, int code, Exception error, byte[] data, Map headers) {
        Log.d("Measurement", "result " + code + " for " + key, error);
    }
}
