// Stand-in for the ads SDK version info parcel: its creator only.
package com.google.android.gms.internal.ads;

import android.os.Parcelable;

public class zzbxe {
    public static final Parcelable.Creator CREATOR = null;
}
