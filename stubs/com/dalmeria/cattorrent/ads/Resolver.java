// Stand-in for the ads SDK advertising-ID source.
package com.dalmeria.cattorrent.ads;

import com.dalmeria.cattorrent.client.AdInfo;
import com.google.android.gms.internal.ads.zzfkt;

public interface Resolver {
    AdInfo fetchAdInfo() throws zzfkt;
}
