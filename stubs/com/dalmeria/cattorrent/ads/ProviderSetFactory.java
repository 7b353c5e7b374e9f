// Stand-in for Dagger SetFactory as copied into the ads SDK.
package com.dalmeria.cattorrent.ads;

import java.util.List;

public final class ProviderSetFactory {
    public static final int DEFAULT_SIZE = 0;

    public ProviderSetFactory(List individualProviders, List collectionProviders) {
    }
}
