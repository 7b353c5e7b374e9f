package com.dalmeria.cattorrent.k4;

import android.os.IBinder;

import com.dalmeria.cattorrent.ads.BinderProxy;

public final class AdsBinderProxyA extends BinderProxy {

    /**
     * Forwards binder, descriptor and kind unchanged to BinderProxy; adds no behaviour.
     */
    public AdsBinderProxyA(IBinder binder, String descriptor, int kind) {
        super(binder, descriptor, kind);
    }
}
