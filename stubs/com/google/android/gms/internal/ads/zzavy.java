// Stand-in for an ads SDK internal exception (an unknown VM opcode).
package com.google.android.gms.internal.ads;

public class zzavy extends zzavv {
    public zzavy(String message) {
    }

    public zzavy(String message, int ignored) {
    }
}
