// Stand-in for an ads SDK Dagger factory with three dependencies.
package com.dalmeria.cattorrent.ads;

public final class TripleProviderFactory {
    public TripleProviderFactory(Object a, Object b, Object c, int kind) {
    }
}
