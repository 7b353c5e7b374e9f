/*
 * Binder interface that delivers one ad result, passed as a zze value.
 */
package com.dalmeria.cattorrent.k4;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

public interface AdsCallback extends IInterface {
    void onAdResult(zze resultCode);
}
