// Stand-in for Play-services parcel helper constants.
package com.dalmeria.cattorrent.parcel;

public final class ParcelUtils {
    public static final int LOADED = 0;

    private ParcelUtils() {
    }
}
