// Stand-in for Play-services measurement's flag-set initializer (zzql.zzb()); nothing to load.
package com.dalmeria.cattorrent.core;

public final class FeatureFlags {
    private FeatureFlags() {
    }

    public static void init() {
    }
}
