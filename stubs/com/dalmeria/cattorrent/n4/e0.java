// Stand-in for an ads SDK flag holder: off.
package com.dalmeria.cattorrent.n4;

public final class e0 {
    public boolean F() {
        return false;
    }
}
