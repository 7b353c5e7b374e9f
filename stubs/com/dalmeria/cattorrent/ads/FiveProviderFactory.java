// Stand-in for an ads SDK Dagger factory with five dependencies.
package com.dalmeria.cattorrent.ads;

public final class FiveProviderFactory {
    public FiveProviderFactory(Object a, Object b, Object c, Object d, Object e, int kind) {
    }
}
