// Stand-in for an ads SDK clearcut log modifier.
package com.dalmeria.cattorrent.ads;

public final class ka0 {
    public ka0(int kind, Object value) {
    }
}
