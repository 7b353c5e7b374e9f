// Stand-in for the Play services phenotype flag store of this package: nothing to load.
package com.dalmeria.cattorrent.core;

public final class FlagStore {
    public static final FlagStore INSTANCE = new FlagStore();

    public String packageName;

    public FlagStore get() {
        return this;
    }
}
