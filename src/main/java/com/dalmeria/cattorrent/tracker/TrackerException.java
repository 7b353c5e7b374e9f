/*
 * Checked wrapper that HttpTracker.run uses for a failed connect.
 */
package com.dalmeria.cattorrent.tracker;

public final class TrackerException extends Exception {
    public TrackerException(Throwable cause) {
        super(cause);
    }
}
