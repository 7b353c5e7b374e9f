// Stand-in for an ads SDK flag with its default value.
package com.dalmeria.cattorrent.ads;

public class Flag {
    public final Object defaultValue;

    public Flag(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
