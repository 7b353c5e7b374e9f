/*
 * Passes binder, descriptor and kind to BinderProxy unchanged and adds the IInterface type, with
 * no added behaviour.
 */
package com.dalmeria.cattorrent.k4;

import android.os.IBinder;
import android.os.IInterface;

import com.dalmeria.cattorrent.ads.BinderProxy;

public final class AdsBinderProxyC extends BinderProxy implements IInterface{

    public AdsBinderProxyC(IBinder binder, String descriptor, int kind) {
        super(binder, descriptor, kind);
    }
}
