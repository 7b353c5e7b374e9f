// Stand-in for the Play services phenotype defaults: the fallback data.
package com.dalmeria.cattorrent.core;

public final class FlagDefaults {
    public static final FallbackData FALLBACK = null;
}
