// Stand-in for the Play services OnConnectionFailedListener (no member is called).
package com.dalmeria.cattorrent.api;

/**
 * Declares no onConnectionFailed method, unlike the Play services interface.
 */
public interface OnConnectionFailedListener {
}
