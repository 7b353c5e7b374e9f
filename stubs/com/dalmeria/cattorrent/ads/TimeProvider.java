// Stand-in for an ads SDK signal source provider: keeps its inputs.
package com.dalmeria.cattorrent.ads;

public class TimeProvider {
    public final Object[] inputs;

    public TimeProvider(Object a, Object b, Object c, Object d, Object e) {
        this.inputs = new Object[]{a, b, c, d, e};
    }
}
