/*
 * Reports bencoded input that cannot be parsed or has the wrong type, with a message.
 */
package com.dalmeria.cattorrent.common.bencode;

/**
 * Malformed or unexpected bencoded data. Checked, and on purpose not an IOException.
 */
public final class InvalidBEncodingException extends Exception {
    public InvalidBEncodingException(String message) {
        super(message);
    }
}
