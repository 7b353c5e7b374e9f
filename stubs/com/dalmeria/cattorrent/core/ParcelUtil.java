// Stand-in for the Play services SafeParcel writer.
package com.dalmeria.cattorrent.core;

import android.os.IBinder;
import android.os.Parcel;

public final class ParcelUtil {
    private ParcelUtil() {
    }

    /**
     * Writes no SafeParcel field header, unlike SafeParcelWriter.
     */
    public static void writeBinder(Parcel parcel, IBinder binder) {
        parcel.writeStrongBinder(binder);
    }
}
