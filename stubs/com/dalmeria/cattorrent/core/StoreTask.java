// Stand-in for a Play services proto data store task.
package com.dalmeria.cattorrent.core;

public final class StoreTask {
    public StoreTask(StoreClient client, StoreRequest request) {
    }
}
