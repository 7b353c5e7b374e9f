// Stand-in for an ads SDK VM enum: the error an instruction ended with.
package com.dalmeria.cattorrent.ads;

public enum za {
    A, B, T, U, V
}
