// Stand-in for an ads SDK Dagger factory of an executor-bound value.
package com.dalmeria.cattorrent.ads;

public final class ExecutorProviderFactory {
    public ExecutorProviderFactory(Object executorProvider, Object setProvider) {
    }
}
