/*
 * Checked exception thrown by storeLastUsedTime when the last-used time cannot be committed.
 */
package com.dalmeria.cattorrent.appset;

public final class AppSetException extends Exception {

    public AppSetException(String message) {
        super(message);
    }
}
