package com.dalmeria.cattorrent.event;

/**
 * Immutable wrapper for one heading string, assigned once in the constructor.
 */
public final class HeadingHolder {
    public final String heading;

    public HeadingHolder(String heading) {
        this.heading = heading;
    }
}
