// Stand-in for protobuf-lite MapEntryLite.Metadata (Play services measurement): key and value types and the default value.
package com.dalmeria.cattorrent.core;

public final class MapEntryDefaults {
    /**
     * Keeps none of its arguments, unlike MapEntryLite.Metadata.
     */
    public MapEntryDefaults(WireFieldType keyType, WireFieldType valueType, Object defaultValue) {
    }
}
