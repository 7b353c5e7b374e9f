// Stand-in for an ads SDK Dagger factory that takes a set of providers.
package com.dalmeria.cattorrent.ads;

public final class SetProviderFactory {
    public SetProviderFactory(Object setProvider, int kind) {
    }
}
