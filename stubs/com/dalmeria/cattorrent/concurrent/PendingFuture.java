// Stand-in for Guava AbstractFuture (the future a rejection-propagating executor fails).
package com.dalmeria.cattorrent.concurrent;

import com.google.common.util.concurrent.AbstractFuture;

public class PendingFuture extends AbstractFuture<Object> {
    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
