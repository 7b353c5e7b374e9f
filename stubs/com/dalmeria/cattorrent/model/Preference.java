// Stand-in for WorkManager's Preference entity (key, long value).
package com.dalmeria.cattorrent.model;

public class Preference {
    public final String key;
    public final Long value;

    public Preference(String key, long value) {
        this.key = key;
        this.value = value;
    }
}
