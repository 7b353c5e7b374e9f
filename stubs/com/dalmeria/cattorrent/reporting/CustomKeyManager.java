// Stand-in for Crashlytics CrashlyticsCore's custom keys: nothing is stored or sent.
package com.dalmeria.cattorrent.reporting;

import android.content.Context;

public class CustomKeyManager {
    public Context context;
    public KeyDelegate delegate;

    public void setAttribute(String key, Object value) {
        // Crash reporting is off: the attribute is dropped.
    }

    /** Stand-in for Crashlytics UserMetadata: holds the key store. */
    public static final class KeyDelegate {
        public Object keyStore;
    }
}
