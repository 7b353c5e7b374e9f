/*
 * Holds the handshake constants. LENGTH 68 is 1 length byte + 19 protocol bytes + 8 reserved bytes
 * + 20 info-hash bytes + 20 peer-id bytes.
 */
package com.dalmeria.cattorrent.protocol;

/**
 * The BitTorrent handshake: 19, "BitTorrent protocol", 8 reserved bytes, info hash, peer id.
 */
public final class Handshake {
    public static final int LENGTH = 68;

    /**
     * Bit 0x10 of byte 5 announces the extension protocol (BEP 10).
     */
    public static final byte[] reserved = {0, 0, 0, 0, 0, 0x10, 0, 0};

    private Handshake() {
    }
}
