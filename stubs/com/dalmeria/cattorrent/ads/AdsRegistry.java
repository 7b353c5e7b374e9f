// Stand-in for the ads SDK flag registry: the keys read here; initialize sets up nothing.
package com.dalmeria.cattorrent.ads;

import android.content.Context;

public final class AdsRegistry {
    public static final ConfigKey overlayDataFlag = new ConfigKey(Boolean.FALSE);
    public static final ConfigKey backgroundInitKey = new ConfigKey(Boolean.FALSE);
    public static final ConfigKey key = new ConfigKey(Boolean.FALSE);

    private AdsRegistry() {
    }

    public static void initialize(Context context) {
        // No ads SDK: nothing to register.
    }
}
