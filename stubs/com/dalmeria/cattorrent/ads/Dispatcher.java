// Stand-in for the ads SDK's Dagger SetFactory over signal providers.
package com.dalmeria.cattorrent.ads;

import java.util.List;

public class Dispatcher {
    public static final int DEFAULT_SIZE = 0;

    public final List providers;
    public final List collectionProviders;

    public Dispatcher(List providers, List collectionProviders) {
        this.providers = providers;
        this.collectionProviders = collectionProviders;
    }
}
