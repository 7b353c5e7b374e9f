// Stand-in for the data transport EventStore.
package com.dalmeria.cattorrent.store;

public interface EventStore {
}
