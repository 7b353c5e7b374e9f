// Stand-in for the androidx.webkit feature check of array-buffer web messages: unsupported here.
package com.dalmeria.cattorrent.bridge;

public final class FeatureFlags {
    public static final FeatureFlags INSTANCE = new FeatureFlags();

    public boolean isSupported() {
        return false;
    }
}
