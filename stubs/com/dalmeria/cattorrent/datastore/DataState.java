// Stand-in for androidx.datastore Data: the current value.
package com.dalmeria.cattorrent.datastore;

public final class DataState extends StoreState {
    public final Object value;

    public DataState(Object value, int version) {
        super(version);
        this.value = value;
    }
}
