// Stand-in for the Play services GoogleApiAvailability.
package com.dalmeria.cattorrent.availability;

import android.content.Context;

public class AvailabilityChecker {
    /**
     * Always returns 0 (ConnectionResult.SUCCESS) and ignores its arguments, without checking the
     * installed Play services.
     */
    public int checkAvailability(Context context, int minApkVersion) {
        return 0;
    }
}
