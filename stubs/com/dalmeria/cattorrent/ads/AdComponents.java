// Stand-in for ads SDK ad components: loading gives no ad.
package com.dalmeria.cattorrent.ads;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class AdComponents {
    public ListenableFuture load() {
        return Futures.immediateFuture(null);
    }
}
