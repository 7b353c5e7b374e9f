// Stand-in for an ads SDK VM: its value stack, frames and program reader.
package com.dalmeria.cattorrent.ads;

import com.dalmeria.cattorrent.o8.o;

import j$.util.Optional;

public final class qb {
    public o a;
    public vt0 b;
    public lb c;

    public qb(o stack, lb reader) {
    }

    public Optional a() {
        return null;
    }
}
