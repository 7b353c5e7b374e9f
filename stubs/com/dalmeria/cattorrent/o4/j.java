// Stand-in for an obfuscated Google Mobile Ads SDK logger; messages are logged.
package com.dalmeria.cattorrent.o4;

import android.util.Log;

public final class j {
    private j() {
    }

    public static void c(String message) {
        Log.w("Ads", message);
    }
}
