// Stand-in for the ads SDK mediation adapter service interface.
package com.dalmeria.cattorrent.ads;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzr;
import com.google.android.gms.internal.ads.zzblh;
import com.google.android.gms.internal.ads.zzbxe;
import com.dalmeria.cattorrent.client.VideoController;
import com.dalmeria.cattorrent.wrapper.BinderWrapper;
import com.dalmeria.cattorrent.wrapper.Wrapper;

public interface AdService {
    void loadInterstitial(String str, String str2, zzm zzmVar, Wrapper wrapper, InterstitialCallback callback, AdapterCallback adapter);

    void loadRewardedVideo(String str, String str2, zzm zzmVar, BinderWrapper wrapper, RewardedCallback callback, AdapterCallback adapter);

    void loadNativeAd(String str, String str2, zzm zzmVar, Wrapper wrapper, InterstitialCallback callback, AdapterCallback adapter);

    void setContentUrl(String url);

    void loadAppOpen(String str, String str2, zzm zzmVar, Wrapper wrapper, AppOpenCallback callback, AdapterCallback adapter);

    boolean isReady(BinderWrapper wrapper);

    void loadBannerAd(String str, String str2, zzm zzmVar, Wrapper wrapper, BannerCallback callback, AdapterCallback adapter, zzblh zzblhVar);

    void initialize(Wrapper wrapper, String id, Bundle map, Bundle zzmVar, zzr zzrVar, InitializeCallback callback);

    zzbxe getAdapterInfo();

    boolean isAdShowing(Wrapper wrapper);

    zzbxe getSdkVersionInfo();

    void loadSplashAd(String str, String str2, zzm zzmVar, Wrapper wrapper, SplashCallback callback, AdapterCallback adapter);

    VideoController getVideoController();

    boolean canShow(BinderWrapper wrapper);

    void loadCustomAd(String str, String manager, zzm zzmVar, Wrapper wrapper, CustomAdCallback callback, AdapterCallback adapter, zzr zzrVar);

    void loadOutOfStream(String str, String str2, zzm zzmVar, Wrapper wrapper, CustomAdCallback callback, AdapterCallback adapter, zzr zzrVar);
}
