// Stand-in for the app set service proxy.
package com.dalmeria.cattorrent.core;

import android.os.IBinder;

import com.dalmeria.cattorrent.ads.BinderProxy;

public class ServiceStub extends BinderProxy {
    public ServiceStub(IBinder remote) {
        super(remote, "com.google.android.gms.appset.internal.IAppSetService", 0);
    }
}
