// Stand-in for an ads SDK signal source provider: keeps its inputs.
package com.dalmeria.cattorrent.ads;

public class AdProvider {
    public final int kind;
    public final Object[] inputs;

    public AdProvider(Object a, Object b, Object c, int kind) {
        this.kind = kind;
        this.inputs = new Object[]{a, b, c};
    }
}
