/*
 * Implements the AdsServiceBase operations as a stub that keeps only the callback it is given.
 * Every listener, option and load call is accepted and dropped, so loadAd starts no request and
 * nothing reaches the listeners. The stored callback and the adapter from createAdapter, which
 * receives this instance, are the only state other code can reach.
 */
package com.dalmeria.cattorrent.k4;

import com.google.android.gms.ads.formats.AdManagerAdViewOptions;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.internal.client.zzr;
import com.google.android.gms.internal.ads.zzblh;
import com.google.android.gms.internal.ads.zzbrp;
import com.dalmeria.cattorrent.ads.AdClickListener;
import com.dalmeria.cattorrent.ads.AdLoaderListener;
import com.dalmeria.cattorrent.ads.AdFailedListener;
import com.dalmeria.cattorrent.ads.AdRequestHolder;
import com.dalmeria.cattorrent.ads.CustomClickListener;
import com.dalmeria.cattorrent.ads.NativeAdHolder;
import com.dalmeria.cattorrent.ads.NativeAdListener;

public final class AdsServiceStub extends AdsServiceBase {

    /**
     * Public and set only by setCallback; it stays null until that is called.
     */
    public AdCallback callback;

    @Override
    public final void setAppEventListener(AdEventListener listener) {

    }

    @Override
    public final AdAdapter createAdapter() {
        // Each call returns a new adapter holding this stub rather than a cached one.
        return new AdAdapterImpl(this);
    }

    @Override
    public final void addNativeAdListener(String format, NativeAdHolder adHolder, NativeAdListener listener) {

    }

    @Override
    public final void setOnCustomClickListener(CustomClickListener listener) {

    }

    @Override
    public final void setAdEventListener(AdLoaderListener listener) {

    }

    @Override
    public final void setAdManagerOptions(AdManagerAdViewOptions options) {
    }

    @Override
    public final void setNativeAdListener(zzbrp listener) {
    }

    @Override
    public final void setPublisherOptions(PublisherAdViewOptions options) {
    }

    @Override
    public final void setNativeAdOptions(zzblh options) {
    }

    @Override
    public final void setOnAdFailedListener(AdFailedListener listener) {
    }

    /**
     * Accepts the request and returns at once; no load starts.
     */
    @Override
    public final void loadAd(AdRequestHolder requestHolder, zzr request) {
    }

    @Override
    public final void setAdClickListener(AdClickListener listener) {
    }

    @Override
    public final void setCallback(AdCallback callback) {
        // Overwrites any earlier callback, and a null argument is stored as given.
        this.callback = callback;
    }

}
