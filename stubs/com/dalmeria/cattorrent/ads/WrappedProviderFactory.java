// Stand-in for an ads SDK Dagger factory that wraps one provider.
package com.dalmeria.cattorrent.ads;

public final class WrappedProviderFactory {
    public WrappedProviderFactory(Object provider, int kind) {
    }
}
