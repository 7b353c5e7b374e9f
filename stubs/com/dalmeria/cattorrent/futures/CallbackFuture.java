// Stand-in for Guava AbstractFuture as completed by a callback: set a value or an exception.
package com.dalmeria.cattorrent.futures;

import com.google.common.util.concurrent.AbstractFuture;

public class CallbackFuture extends AbstractFuture<Object> {
    @Override
    public boolean set(Object value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
