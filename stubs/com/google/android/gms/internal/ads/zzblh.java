// Stand-in for the ads SDK native ad options parcel (no member is called).
package com.google.android.gms.internal.ads;

public class zzblh {
}
