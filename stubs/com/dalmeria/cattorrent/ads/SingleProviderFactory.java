// Stand-in for an ads SDK Dagger factory with one dependency.
package com.dalmeria.cattorrent.ads;

public final class SingleProviderFactory {
    public SingleProviderFactory(int kind, Object a) {
    }
}
