// Stand-in for an ads SDK request parcel (no member is called).
package com.google.android.gms.ads.internal.client;

public class zzm {
}
