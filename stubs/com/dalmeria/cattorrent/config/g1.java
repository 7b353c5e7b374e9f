// Stand-in for an obfuscated Firebase Measurement service state (data collection flag); nothing is sent.
package com.dalmeria.cattorrent.config;

public final class g1 {
    public Boolean defaultDataCollection;
    public o0 logger = new o0();

    public boolean isDataCollectionEnabled() {
        return defaultDataCollection != null && defaultDataCollection.booleanValue();
    }

    public static void checkCreated(o0 logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
