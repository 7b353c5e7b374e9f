// Stand-in for the ads SDK's ad-data result listener.
package com.dalmeria.cattorrent.ads;

import com.google.android.gms.internal.ads.zzatg;

public interface AdEventListener {
    void onResult(zzatg adData);
}
