/*
 * Wraps the remote IBinder of the app set service and returns it from asBinder.
 */
package com.dalmeria.cattorrent.appset;

import android.os.IBinder;
import android.os.IInterface;

public final class AppSetServiceProxy implements IInterface {

    public final IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public AppSetServiceProxy(IBinder remote) {
        this.remote = remote;
    }
}
