// Stand-in for an ads SDK internal exception (a failed VM run, with its reason).
package com.google.android.gms.internal.ads;

import com.dalmeria.cattorrent.ads.ab;
import com.dalmeria.cattorrent.ads.za;

public class zzaus extends Exception {
    public zzaus(ab reason, Throwable cause) {
    }

    public zzaus(ab reason, za error, long position) {
    }
}
