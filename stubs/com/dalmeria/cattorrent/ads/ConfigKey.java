// Stand-in for an ads SDK flag key with its default value.
package com.dalmeria.cattorrent.ads;

public class ConfigKey {
    public final Object defaultValue;

    public ConfigKey(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
