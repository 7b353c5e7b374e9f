// Stand-in for the ads SDK's ad-data handler.
package com.dalmeria.cattorrent.ads;

import com.google.android.gms.internal.ads.zzatg;

public interface AdEventHandler {
    void handle(zzatg adData);
}
