// Stand-in for an ads SDK signal source provider: keeps its inputs.
package com.dalmeria.cattorrent.ads;

public class SignalProvider {
    public final int kind;
    public final Object[] inputs;

    public SignalProvider(int kind, Object a, Object b, Object c, Object d) {
        this.kind = kind;
        this.inputs = new Object[]{a, b, c, d};
    }
}
