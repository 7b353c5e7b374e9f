// Stand-in for androidx.datastore UnInitialized.
package com.dalmeria.cattorrent.datastore;

public final class UninitializedState extends StoreState {
    public static final UninitializedState INSTANCE = new UninitializedState();

    private UninitializedState() {
        super(-1);
    }
}
