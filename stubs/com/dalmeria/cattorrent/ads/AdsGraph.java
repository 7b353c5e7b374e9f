// Stand-in for the ads SDK's Dagger component: the providers that FileStore wires.
package com.dalmeria.cattorrent.ads;

import com.dalmeria.cattorrent.inject.InstanceProvider;

public final class AdsGraph {
    public CachedRef executorProvider;
    public InstanceProvider contextProvider;
    public CachedRef clockProvider;
    public CachedRef configProvider;
}
