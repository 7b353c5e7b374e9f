package com.dalmeria.cattorrent.event;

import com.dalmeria.cattorrent.model.StorageError;

/**
 * Wraps one StorageError in a final field; null is stored unchanged.
 */
public final class PayloadBox {
    public final StorageError payload;

    public PayloadBox(StorageError error) {
        payload = error;
    }
}
