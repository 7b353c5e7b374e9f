// Stand-in for an ads SDK internal error with a code.
package com.google.android.gms.internal.ads;

public class zzegf extends Exception {
    public final int code;

    public zzegf(int code) {
        this.code = code;
    }
}
