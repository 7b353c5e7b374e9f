// Stand-in for androidx.datastore ReadException.
package com.dalmeria.cattorrent.datastore;

public final class ExceptionState extends StoreState {
    public final Throwable readException;

    public ExceptionState(Throwable readException, int version) {
        super(version);
        this.readException = readException;
    }
}
