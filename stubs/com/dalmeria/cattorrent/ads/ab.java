// Stand-in for an ads SDK VM enum: why a VM run failed.
package com.dalmeria.cattorrent.ads;

public enum ab {
    z, A, B, C, D, E, F
}
