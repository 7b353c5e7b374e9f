// Stand-in for an ads SDK VM call-frame stack.
package com.dalmeria.cattorrent.ads;

public final class vt0 {
    public Object z;
    public long c;

    public void V(long address, long state, int depth) {
    }

    public vt0 r0() {
        return null;
    }
}
