// Stand-in for the ads SDK ad loader builder interface.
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

public abstract class AdsServiceBase {
    public abstract void setAppEventListener(AdEventListener listener);

    public abstract AdAdapter createAdapter();

    public abstract void addNativeAdListener(String format, NativeAdHolder adHolder, NativeAdListener listener);

    public abstract void setOnCustomClickListener(CustomClickListener listener);

    public abstract void setAdEventListener(AdLoaderListener listener);

    public abstract void setAdManagerOptions(AdManagerAdViewOptions options);

    public abstract void setNativeAdListener(zzbrp listener);

    public abstract void setPublisherOptions(PublisherAdViewOptions options);

    public abstract void setNativeAdOptions(zzblh options);

    public abstract void setOnAdFailedListener(AdFailedListener listener);

    public abstract void loadAd(AdRequestHolder requestHolder, zzr request);

    public abstract void setAdClickListener(AdClickListener listener);

    public abstract void setCallback(AdCallback callback);
}
