// Stand-in for the data transport EncodedPayload.
package com.dalmeria.cattorrent.transport;

/**
 * Holds no encoding or bytes, unlike the library class.
 */
public final class EncodedPayload {
}
