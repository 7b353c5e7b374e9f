/*
 * Hands TorrentService's binder to Main. On connect, Main gets the service held by the
 * LocalBinder; on disconnect it gets null, so Main must cope with having no service.
 */
package com.dalmeria.cattorrent.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalmeria.cattorrent.service.LocalBinder;
import com.dalmeria.piratecat.Main;

/**
 * Main's connection to TorrentService: the bound service is handed to Main on connect and taken
 * away when the connection is lost.
 */
public final class ServiceConnectionHandler implements ServiceConnection {
    public final Main main;

    public ServiceConnectionHandler(Main main) {
        this.main = main;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast holds only for a LocalBinder, which a TorrentService in the same process hands
        // out.
        main.setTorrentService(((LocalBinder) binder).service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        main.setTorrentService(null);
    }
}
