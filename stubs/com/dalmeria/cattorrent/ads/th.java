// Stand-in for an ads SDK protobuf-lite enum: the network state.
package com.dalmeria.cattorrent.ads;

public enum th {
    UNSPECIFIED
}
