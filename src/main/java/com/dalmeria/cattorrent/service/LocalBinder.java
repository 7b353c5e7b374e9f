/*
 * Keeps only a final reference to the service and defines no transactions of its own, so it is of
 * use only within the same process.
 */
package com.dalmeria.cattorrent.service;

import android.os.Binder;

import com.dalmeria.piratecat.service.TorrentService;

/**
 * The binder TorrentService hands to clients in the same process; it gives them the service
 * itself.
 */
public final class LocalBinder extends Binder {
    public final TorrentService service;

    public LocalBinder(TorrentService service) {
        this.service = service;
    }
}
