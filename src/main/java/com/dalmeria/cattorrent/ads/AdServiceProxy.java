/*
 * Turns each ad-service interface call into a binder transaction. Arguments go into a parcel from
 * obtainParcel in a fixed order, and the method's transaction code selects the remote handler. The
 * load, setup and URL methods send through transact and read nothing back. The query methods call
 * transactForResult, read one value from the reply parcel and recycle it before returning. The
 * write order in each method must match what the remote side reads, so reordering, adding or
 * dropping a write breaks that call.
 */
package com.dalmeria.cattorrent.ads;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzr;
import com.google.android.gms.internal.ads.zzblh;
import com.google.android.gms.internal.ads.zzbxe;
import com.dalmeria.cattorrent.client.VideoController;
import com.dalmeria.cattorrent.client.VideoControllerStub;
import com.dalmeria.cattorrent.parcel.ParcelUtils;
import com.dalmeria.cattorrent.wrapper.BinderWrapper;
import com.dalmeria.cattorrent.wrapper.Wrapper;

/**
 * Client side of the remote ad service: each call writes its arguments to a parcel
 * and sends it with the transaction code of the remote method.
 */
public final class AdServiceProxy extends BinderProxy implements AdService {
    /**
     * Sent with code 16: two strings, then the zzm request parcelable, then three interfaces in
     * wrapper, callback, adapter order; most load methods below reuse this layout and differ only
     * in code and callback type.
     */
    @Override
    public final void loadInterstitial(String str, String str2, zzm zzmVar, Wrapper wrapper, InterstitialCallback callback, AdapterCallback adapter) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        ParcelUtils.writeParcelable(obtainParcel, zzmVar);
        ParcelUtils.writeInterface(obtainParcel, wrapper);
        ParcelUtils.writeInterface(obtainParcel, callback);
        ParcelUtils.writeInterface(obtainParcel, adapter);
        transact(obtainParcel, 16);
    }

    /**
     * Same layout as loadInterstitial, but takes a BinderWrapper and a RewardedCallback and sends
     * code 18.
     */
    @Override
    public final void loadRewardedVideo(String str, String str2, zzm zzmVar, BinderWrapper wrapper, RewardedCallback callback, AdapterCallback adapter) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        ParcelUtils.writeParcelable(obtainParcel, zzmVar);
        ParcelUtils.writeInterface(obtainParcel, wrapper);
        ParcelUtils.writeInterface(obtainParcel, callback);
        ParcelUtils.writeInterface(obtainParcel, adapter);
        transact(obtainParcel, 18);
    }

    /**
     * Identical argument types and layout to loadInterstitial, including the InterstitialCallback;
     * only code 20 tells the remote side this is a native load.
     */
    @Override
    public final void loadNativeAd(String str, String str2, zzm zzmVar, Wrapper wrapper, InterstitialCallback callback, AdapterCallback adapter) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        ParcelUtils.writeParcelable(obtainParcel, zzmVar);
        ParcelUtils.writeInterface(obtainParcel, wrapper);
        ParcelUtils.writeInterface(obtainParcel, callback);
        ParcelUtils.writeInterface(obtainParcel, adapter);
        transact(obtainParcel, 20);
    }

    /**
     * Carries a single string with code 19, so the remote side reads nothing else from this
     * parcel.
     */
    @Override
    public final void setContentUrl(String url) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(url);
        transact(obtainParcel, 19);
    }

    /**
     * Standard load layout with an AppOpenCallback, sent as code 23.
     */
    @Override
    public final void loadAppOpen(String str, String str2, zzm zzmVar, Wrapper wrapper, AppOpenCallback callback, AdapterCallback adapter) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        ParcelUtils.writeParcelable(obtainParcel, zzmVar);
        ParcelUtils.writeInterface(obtainParcel, wrapper);
        ParcelUtils.writeInterface(obtainParcel, callback);
        ParcelUtils.writeInterface(obtainParcel, adapter);
        transact(obtainParcel, 23);
    }

    /**
     * The reply carries one int, and any nonzero value counts as true: a reply of 1 or -1 gives
     * true, and only 0 gives false.
     */
    @Override
    public final boolean isReady(BinderWrapper wrapper) {
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeInterface(obtainParcel, wrapper);
        Parcel transactForResult = transactForResult(obtainParcel, 15);
        boolean result = transactForResult.readInt() != 0;
        // The reply parcel from transactForResult is recycled here, once its value has been read.
        transactForResult.recycle();
        return result;
    }

    /**
     * Uses the standard load layout with code 22, plus a zzblh parcelable written after the
     * adapter, so the remote side reads it last.
     */
    @Override
    public final void loadBannerAd(String str, String str2, zzm zzmVar, Wrapper wrapper, BannerCallback callback, AdapterCallback adapter, zzblh zzblhVar) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        ParcelUtils.writeParcelable(obtainParcel, zzmVar);
        ParcelUtils.writeInterface(obtainParcel, wrapper);
        ParcelUtils.writeInterface(obtainParcel, callback);
        ParcelUtils.writeInterface(obtainParcel, adapter);
        ParcelUtils.writeParcelable(obtainParcel, zzblhVar);
        transact(obtainParcel, 22);
    }

    /**
     * Uses its own order, unlike the load calls: wrapper first, then the id string, the two
     * Bundles, the zzr parcelable and finally the callback, sent as code 1.
     */
    @Override
    public final void initialize(Wrapper wrapper, String id, Bundle map, Bundle zzmVar, zzr zzrVar, InitializeCallback callback) {
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeInterface(obtainParcel, wrapper);
        obtainParcel.writeString(id);
        ParcelUtils.writeParcelable(obtainParcel, map);
        ParcelUtils.writeParcelable(obtainParcel, zzmVar);
        ParcelUtils.writeParcelable(obtainParcel, zzrVar);
        ParcelUtils.writeInterface(obtainParcel, callback);
        transact(obtainParcel, 1);
    }

    /**
     * Sends an empty parcel with code 2 and rebuilds the reply through zzbxe.CREATOR with
     * ParcelUtils.readParcelable.
     */
    @Override
    public final zzbxe getAdapterInfo() {
        Parcel transactForResult = transactForResult(obtainParcel(), 2);
        zzbxe zzbxeVar = (zzbxe) ParcelUtils.readParcelable(transactForResult, zzbxe.CREATOR);
        transactForResult.recycle();
        return zzbxeVar;
    }

    /**
     * Reads the same nonzero-int boolean as isReady, but takes a plain Wrapper and uses code 24.
     */
    @Override
    public final boolean isAdShowing(Wrapper wrapper) {
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeInterface(obtainParcel, wrapper);
        Parcel transactForResult = transactForResult(obtainParcel, 24);
        boolean result = transactForResult.readInt() != 0;
        transactForResult.recycle();
        return result;
    }

    /**
     * Same shape as getAdapterInfo with code 3: an empty request and a zzbxe read from the reply.
     */
    @Override
    public final zzbxe getSdkVersionInfo() {
        Parcel transactForResult = transactForResult(obtainParcel(), 3);
        zzbxe zzbxeVar = (zzbxe) ParcelUtils.readParcelable(transactForResult, zzbxe.CREATOR);
        transactForResult.recycle();
        return zzbxeVar;
    }

    /**
     * Standard load layout with a SplashCallback, sent as code 14.
     */
    @Override
    public final void loadSplashAd(String str, String str2, zzm zzmVar, Wrapper wrapper, SplashCallback callback, AdapterCallback adapter) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        ParcelUtils.writeParcelable(obtainParcel, zzmVar);
        ParcelUtils.writeInterface(obtainParcel, wrapper);
        ParcelUtils.writeInterface(obtainParcel, callback);
        ParcelUtils.writeInterface(obtainParcel, adapter);
        transact(obtainParcel, 14);
    }

    /**
     * The reply holds a strong binder, which VideoControllerStub.asInterface turns into a
     * VideoController before the reply is recycled.
     */
    @Override
    public final VideoController getVideoController() {
        Parcel transactForResult = transactForResult(obtainParcel(), 5);
        VideoController controller = VideoControllerStub.asInterface(transactForResult.readStrongBinder());
        transactForResult.recycle();
        return controller;
    }

    /**
     * Same nonzero-int boolean reply as isReady, sent as code 17 with a BinderWrapper.
     */
    @Override
    public final boolean canShow(BinderWrapper wrapper) {
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeInterface(obtainParcel, wrapper);
        Parcel transactForResult = transactForResult(obtainParcel, 17);
        boolean result = transactForResult.readInt() != 0;
        transactForResult.recycle();
        return result;
    }

    /**
     * Uses the standard load layout plus a trailing zzr parcelable after the adapter, sent as code
     * 13.
     */
    @Override
    public final void loadCustomAd(String str, String manager, zzm zzmVar, Wrapper wrapper, CustomAdCallback callback, AdapterCallback adapter, zzr zzrVar) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(manager);
        ParcelUtils.writeParcelable(obtainParcel, zzmVar);
        ParcelUtils.writeInterface(obtainParcel, wrapper);
        ParcelUtils.writeInterface(obtainParcel, callback);
        ParcelUtils.writeInterface(obtainParcel, adapter);
        ParcelUtils.writeParcelable(obtainParcel, zzrVar);
        transact(obtainParcel, 13);
    }

    /**
     * Argument layout and types match loadCustomAd exactly; only code 21 differs.
     */
    @Override
    public final void loadOutOfStream(String str, String str2, zzm zzmVar, Wrapper wrapper, CustomAdCallback callback, AdapterCallback adapter, zzr zzrVar) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        ParcelUtils.writeParcelable(obtainParcel, zzmVar);
        ParcelUtils.writeInterface(obtainParcel, wrapper);
        ParcelUtils.writeInterface(obtainParcel, callback);
        ParcelUtils.writeInterface(obtainParcel, adapter);
        ParcelUtils.writeParcelable(obtainParcel, zzrVar);
        transact(obtainParcel, 21);
    }

    /**
     * binder, descriptor and kind are passed unchanged to BinderProxy.
     */
    public AdServiceProxy(IBinder binder, String descriptor, int kind) {
        super(binder, descriptor, kind);
    }
}
