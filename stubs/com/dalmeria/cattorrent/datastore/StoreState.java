// Stand-in for androidx.datastore State: a store state with its data version.
package com.dalmeria.cattorrent.datastore;

public abstract class StoreState {
    public final int version;

    protected StoreState(int version) {
        this.version = version;
    }
}
