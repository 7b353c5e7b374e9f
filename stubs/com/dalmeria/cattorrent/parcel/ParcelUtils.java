// Stand-in for Play-services parcel helper constants and writers.
package com.dalmeria.cattorrent.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtils {
    public static final int LOADED = 0;

    private ParcelUtils() {
    }

    /**
     * Writes nothing here, and readParcelable gives null. The Play services helpers write and read
     * the value.
     */
    public static void writeParcelable(Parcel parcel, Object value) {
    }

    public static void writeInterface(Parcel parcel, Object value) {
    }

    public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
        return null;
    }
}
