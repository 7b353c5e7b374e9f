// Stand-in for an ads SDK protobuf-lite message: a clearcut log event.
package com.dalmeria.cattorrent.ads;

public final class gj {
    public void H(uh statistics) {
    }
}
