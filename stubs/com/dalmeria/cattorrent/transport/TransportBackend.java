// Stand-in for a data transport TransportBackend (no member is called).
package com.dalmeria.cattorrent.transport;

/**
 * Declares none of the library's send or decorate methods.
 */
public interface TransportBackend {
}
