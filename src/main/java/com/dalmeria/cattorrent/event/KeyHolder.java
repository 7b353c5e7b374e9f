package com.dalmeria.cattorrent.event;

/**
 * Holds a single final key string, stored as given without validation.
 */
public final class KeyHolder {

    public final String key;
    
    public KeyHolder(String key) {
        this.key = key;
    }

}
