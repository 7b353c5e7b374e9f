// Stand-in for protobuf-lite (Play services phenotype): one flag entry and its values.
package com.dalmeria.cattorrent.core;

import java.util.List;

public final class FlagEntry {
    /**
     * Null here, though a protobuf default instance is never null.
     */
    public static FlagEntry getDefaultInstance() {
        return null;
    }

    public Object toBuilder() {
        return null;
    }

    public List getValueList() {
        return null;
    }

    public void addValue(String value) {
    }

    public void setValue(String value) {
    }
}
