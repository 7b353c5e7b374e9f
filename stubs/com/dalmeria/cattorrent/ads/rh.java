// Stand-in for an ads SDK protobuf-lite message: an offline signal.
package com.dalmeria.cattorrent.ads;

import com.google.android.gms.internal.ads.zzieg;

public final class rh {
    /**
     * Null here, whereas protobuf-lite parsing returns a message or throws.
     */
    public static rh O(byte[] data) throws zzieg {
        return null;
    }

    public int N() {
        return 0;
    }

    public long M() {
        return 0;
    }
}
