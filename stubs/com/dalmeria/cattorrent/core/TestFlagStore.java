// Stand-in for the Play services phenotype flag store that the measurement test flags read: nothing to load.
package com.dalmeria.cattorrent.core;

public final class TestFlagStore {
    public static final TestFlagStore INSTANCE = new TestFlagStore();

    public TestFlagStore get() {
        return this;
    }
}
