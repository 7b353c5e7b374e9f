// Stand-in for an ads SDK signal request parcel: its request id.
package com.google.android.gms.internal.ads;

public class zzcar {
    public String F;
}
