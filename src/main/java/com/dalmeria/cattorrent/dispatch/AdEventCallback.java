/*
 * Routes ad callbacks to one of two targets fixed by the constructor. A Main target only reacts to
 * clicks, which are logged to Firebase Analytics. An AdLoaderBridge target only reacts to load
 * failures. The mode field, set once, picks the branch in every callback and tells which cast of
 * target is valid.
 */
package com.dalmeria.cattorrent.dispatch;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalmeria.cattorrent.adsapi.AdCallback;
import com.dalmeria.cattorrent.adsapi.AdLoadError;
import com.dalmeria.cattorrent.ads.AdLoaderBridge;
import com.dalmeria.piratecat.Main;

import j$.util.Objects;

/**
 * Universal ad callback
 */
public final class AdEventCallback extends AdCallback {

    /**
     * 0 when built with a Main, 1 with an AdLoaderBridge; every callback switches on it, and any
     * value other than 0 takes the bridge path.
     */
    public final int mode;
    /**
     * Held as Object; the callbacks cast it to Main in mode 0 and to AdLoaderBridge otherwise, so
     * mode and target must always agree.
     */
    public final Object target;

    /**
     * Unlike the bridge constructor, this one does not check target for null.
     */
    public AdEventCallback(Main target) {
        this.mode = 0;
        this.target = target;
    }

    /**
     * A null target is rejected when the listener is built, not on the first callback.
     */
    public AdEventCallback(AdLoaderBridge target) {
        this.mode = 1;
        Objects.requireNonNull(target);
        this.target = target;
    }

    @Override
    public final void onAdFailedToLoad(AdLoadError adLoadError) {
        // Mode 0 ignores load failures. Mode 1 wraps the error and reports it to the bridge.
        switch (this.mode) {
            case 0:
                return;
            default:
                ((AdLoaderBridge) this.target).reportError(AdLoaderBridge.wrap(adLoadError));
        }
    }

    /**
     * Closed, impression, loaded and opened events are no-ops in both modes.
     */
    @Override
    public void onAdClosed() {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public void onAdImpression() {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public void onAdLoaded() {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public void onAdOpened() {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public void onAdClicked() {
        switch (this.mode) {
            case 0:
                // Mode 0 only. The target is used as the Context for analytics, and clicks log an
                // "ad_click" event with no parameters.
                FirebaseAnalytics.getInstance((Main) this.target).logEvent("ad_click", null);
                return;
            default:
                return;
        }
    }
}
