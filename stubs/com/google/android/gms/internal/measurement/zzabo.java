// Stand-in for Play services measurement's Flogger ParseException.
package com.google.android.gms.internal.measurement;

public final class zzabo extends RuntimeException {
    public zzabo(String message) {
    }

    public static String c(String message, int start, int end, String text) {
        return null;
    }
}
