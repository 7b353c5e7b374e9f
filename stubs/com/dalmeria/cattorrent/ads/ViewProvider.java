// Stand-in for an ads SDK signal source provider: keeps its inputs.
package com.dalmeria.cattorrent.ads;

public class ViewProvider {
    public final int kind;
    public final Object[] inputs;

    public ViewProvider(Object a, Object b, Object c, Object d, Object e, int kind) {
        this.kind = kind;
        this.inputs = new Object[]{a, b, c, d, e};
    }
}
