package com.dalmeria.cattorrent.event;

/**
 * Immutable pair of message and cause. Either may be null, since nothing is checked.
 */
public final class ErrorInfo {
    public final String message;
    public final Throwable cause;

    public ErrorInfo(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }
}
