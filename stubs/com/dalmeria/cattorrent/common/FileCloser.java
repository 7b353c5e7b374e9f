// Stand-in for Crashlytics CommonUtils.closeQuietly: closes a stream, logging instead of throwing.
package com.dalmeria.cattorrent.common;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class FileCloser {
    public static void closeQuietly(Closeable closeable, String message) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("FirebaseCrashlytics", message, e);
            }
        }
    }
}
