/*
 * One final String fixed at construction; receivers get only the text, not the exception it came
 * from.
 */
package com.dalmeria.cattorrent.event;

/**
 * Posted when moving a torrent's data fails; holds the message of the cause, stored as passed.
 */
public final class PathChangeErrorEvent {
    public final String message;

    public PathChangeErrorEvent(String message) {
        this.message = message;
    }
}
