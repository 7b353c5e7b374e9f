// Stand-in for the Play services GoogleApiClient.ConnectionCallbacks (no member is called).
package com.dalmeria.cattorrent.api;

/**
 * Declares no methods, unlike GoogleApiClient.ConnectionCallbacks with onConnected and
 * onConnectionSuspended.
 */
public interface ConnectionCallbacks {
}
