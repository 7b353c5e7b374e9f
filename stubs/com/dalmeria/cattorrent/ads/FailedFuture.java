// Stand-in for the ads SDK's copy of Guava's immediate failed future.
package com.dalmeria.cattorrent.ads;

import com.google.common.util.concurrent.AbstractFuture;

public class FailedFuture extends AbstractFuture<Object> {
    public FailedFuture(Throwable t) {
        setException(t);
    }
}
