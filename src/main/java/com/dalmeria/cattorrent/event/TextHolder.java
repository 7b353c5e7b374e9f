package com.dalmeria.cattorrent.event;

/**
 * Single final text field, set once in the constructor and never changed.
 */
public final class TextHolder {

    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
