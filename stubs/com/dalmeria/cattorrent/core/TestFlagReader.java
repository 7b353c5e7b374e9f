// Stand-in for the Play services phenotype flag factory of the measurement test flags: every flag reads its default.
package com.dalmeria.cattorrent.core;

public final class TestFlagReader {
    public static final TestFlagReader FACTORY = new TestFlagReader();

    public FlagReader.Flag createLong(int id, long defaultValue, String name) {
        return new FlagReader.Flag(defaultValue);
    }

    public FlagReader.Flag createString(String name, int id, String defaultValue) {
        return new FlagReader.Flag(defaultValue);
    }
}
