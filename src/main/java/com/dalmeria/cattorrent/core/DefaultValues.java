/*
 * Shared map-entry defaults with string key and value types, built once at class load.
 */
package com.dalmeria.cattorrent.core;

public abstract class DefaultValues {
    public static final MapEntryDefaults defaultString;

    static {
        WireFieldType stringType = WireFieldType.STRING;
        defaultString = new MapEntryDefaults(stringType, stringType, "");
    }
}
