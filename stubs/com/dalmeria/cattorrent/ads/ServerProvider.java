// Stand-in for an ads SDK signal source provider: keeps its inputs.
package com.dalmeria.cattorrent.ads;

public class ServerProvider {
    public final Object[] inputs;

    public ServerProvider(Object a, Object b, Object c, Object d, Object e, Object f) {
        this.inputs = new Object[]{a, b, c, d, e, f};
    }
}
