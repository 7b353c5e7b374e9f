package com.dalmeria.cattorrent.api;

public interface OnStateChangeListener {
    /**
     * Receives the new state: true when active, false otherwise.
     */
    void onStateChanged (boolean active);
}
