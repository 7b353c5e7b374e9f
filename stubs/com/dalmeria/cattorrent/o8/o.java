// Stand-in for an ads SDK VM value stack.
package com.dalmeria.cattorrent.o8;

import com.dalmeria.cattorrent.ads.sb;

public final class o {
    public int b;

    public o(int kind) {
    }

    public void c(sb value) {
    }

    public sb d() {
        return null;
    }

    public sb e(long address) {
        return null;
    }
}
