// Stand-in for the ads SDK's Dagger DoubleCheck.
package com.dalmeria.cattorrent.ads;

public class CachedRef {
    public final Object provider;

    CachedRef(Object provider) {
        this.provider = provider;
    }

    public static CachedRef of(Object provider) {
        return provider instanceof CachedRef ? (CachedRef) provider : new CachedRef(provider);
    }
}
