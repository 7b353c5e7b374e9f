// Stand-in for the Play services phenotype flag factory: with no flag service every flag reads its default.
package com.dalmeria.cattorrent.core;

public final class FlagReader {
    public static final FlagReader FACTORY = new FlagReader();

    public Flag longFlag(int id, long defaultValue, String name) {
        return new Flag(defaultValue);
    }

    public Flag stringFlag(String name, int id, String defaultValue) {
        return new Flag(defaultValue);
    }

    public Flag createLong(int id, long defaultValue, String name) {
        return longFlag(id, defaultValue, name);
    }

    public Flag createString(String name, int id, String defaultValue) {
        return stringFlag(name, id, defaultValue);
    }

    public Flag createBoolean(int id, String name, boolean defaultValue) {
        return new Flag(defaultValue);
    }

    /** One flag: its default value. */
    public static final class Flag {
        private final Object value;

        Flag(Object value) {
            this.value = value;
        }

        public Object get() {
            return value;
        }
    }
}
