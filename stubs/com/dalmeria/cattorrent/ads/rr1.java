// Stand-in for an ads SDK copy of ExoPlayer FlagSet.
package com.dalmeria.cattorrent.ads;

import android.util.SparseBooleanArray;

public final class rr1 {
    /**
     * The flags are ignored here, whereas ExoPlayer's FlagSet keeps them.
     */
    public rr1(SparseBooleanArray flags) {
    }
}
