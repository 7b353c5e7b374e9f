// Stand-in for an ads SDK signal source provider: keeps its inputs.
package com.dalmeria.cattorrent.ads;

public class ConfigProvider {
    public final Object[] inputs;

    public ConfigProvider(Object a, Object b, Object c, Object d) {
        this.inputs = new Object[]{a, b, c, d};
    }
}
