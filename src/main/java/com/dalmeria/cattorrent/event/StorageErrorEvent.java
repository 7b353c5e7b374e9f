/*
 * Holds a reference to the given StorageError, not a copy; the field is final and set once.
 */
package com.dalmeria.cattorrent.event;

import com.dalmeria.cattorrent.model.StorageError;

/**
 * Posted when writing a block to a torrent's files fails; null is stored unchanged.
 */
public final class StorageErrorEvent {
    public final StorageError error;

    public StorageErrorEvent(StorageError error) {
        this.error = error;
    }
}
