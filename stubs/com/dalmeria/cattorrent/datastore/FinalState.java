// Stand-in for androidx.datastore Final: the store is closed.
package com.dalmeria.cattorrent.datastore;

public final class FinalState extends StoreState {
    public final Throwable finalException;

    public FinalState(Throwable finalException) {
        super(Integer.MAX_VALUE);
        this.finalException = finalException;
    }
}
