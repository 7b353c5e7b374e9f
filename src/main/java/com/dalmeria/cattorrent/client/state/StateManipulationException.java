/*
 * Signals a failed read or write of saved torrent state, carrying either a message or the
 * underlying cause.
 */
package com.dalmeria.cattorrent.client.state;

/**
 * Reading or writing the saved torrent state failed. Checked, and not an IOException.
 */
public final class StateManipulationException extends Exception {
    public StateManipulationException(String message) {
        super(message);
    }

    public StateManipulationException(Throwable cause) {
        super(cause);
    }
}
