package com.dalmeria.cattorrent.k4;

import android.os.IBinder;

import com.dalmeria.cattorrent.ads.BinderProxy;

public final class AdsBinderProxyB extends BinderProxy {

    /**
     * Forwards binder, descriptor and i unchanged to BinderProxy; adds no behaviour.
     */
    public AdsBinderProxyB(IBinder binder, String descriptor, int i) {
        super(binder, descriptor, i);
    }
}
