package com.dalmeria.cattorrent.event;

/**
 * Immutable holder for one string. The value is stored as passed, even null.
 */
public final class NameHolder {
    public final String value;

    public NameHolder(String value) {
        this.value = value;
    }
}
