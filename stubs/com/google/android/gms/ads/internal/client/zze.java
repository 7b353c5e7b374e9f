// Stand-in for the ads SDK error parcel (no member is called).
package com.google.android.gms.ads.internal.client;

public class zze {
}
