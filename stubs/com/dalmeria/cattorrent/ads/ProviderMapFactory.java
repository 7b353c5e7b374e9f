// Stand-in for Dagger MapProviderFactory as copied into the ads SDK.
package com.dalmeria.cattorrent.ads;

import java.util.LinkedHashMap;

public final class ProviderMapFactory {
    public static final int DEFAULT_SIZE = 0;

    public ProviderMapFactory(LinkedHashMap providers) {
    }
}
