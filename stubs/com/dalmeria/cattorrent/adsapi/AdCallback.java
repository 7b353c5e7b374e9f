// Stand-in for the ads SDK AdListener: every event is ignored.
package com.dalmeria.cattorrent.adsapi;

public class AdCallback {
    public void onAdFailedToLoad(AdLoadError error) {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
