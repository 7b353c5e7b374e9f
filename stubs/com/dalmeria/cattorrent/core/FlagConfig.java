// Stand-in for protobuf-lite (Play services phenotype): the message mapping flag names to entries.
package com.dalmeria.cattorrent.core;

import java.util.Map;

public final class FlagConfig {
    /**
     * Always null; protobuf returns defaultValue for a missing key.
     */
    public FlagEntry getEntryOrDefault(String key, FlagEntry defaultValue) {
        return null;
    }

    public Object toBuilder() {
        return null;
    }

    public Map getMutableEntryMap() {
        return null;
    }
}
