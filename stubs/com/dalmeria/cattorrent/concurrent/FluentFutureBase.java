// Stand-in for guava FluentFuture (renamed copy in Play services).
package com.dalmeria.cattorrent.concurrent;

import com.google.common.util.concurrent.AbstractFuture;

public abstract class FluentFutureBase extends AbstractFuture<Object> {
    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
