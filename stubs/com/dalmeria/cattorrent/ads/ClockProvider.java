// Stand-in for an ads SDK signal source provider: keeps its inputs.
package com.dalmeria.cattorrent.ads;

public class ClockProvider {
    public final Object[] inputs;

    public ClockProvider(Object a, Object b, Object c, Object d, Object e, Object f, Object g) {
        this.inputs = new Object[]{a, b, c, d, e, f, g};
    }
}
