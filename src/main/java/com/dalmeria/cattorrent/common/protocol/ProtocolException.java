/*
 * Carries a message; ResponseDecoder throws it for a non-200 status or a failure reason.
 */
package com.dalmeria.cattorrent.common.protocol;

/**
 * A tracker reply that breaks the protocol.
 */
public final class ProtocolException extends Exception {
    public ProtocolException(String message) {
        super(message);
    }
}
