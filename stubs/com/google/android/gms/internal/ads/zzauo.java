// Stand-in for an ads SDK internal exception (a bad VM program).
package com.google.android.gms.internal.ads;

public class zzauo extends Exception {
    public zzauo(String message) {
    }

    public zzauo(String message, Throwable cause) {
    }

    public zzauo(String message, int ignored) {
    }
}
