// Stand-in for an ads SDK Dagger factory with two dependencies.
package com.dalmeria.cattorrent.ads;

public final class DualProviderFactory {
    public DualProviderFactory(Object a, Object b, int kind) {
    }
}
