/*
 * Immutable 20-char DHT id. It can be made at random or taken from a string of the right length.
 * It offers a shared-prefix measure for comparing ids and a hex form for logs.
 */
package com.dalmeria.cattorrent.dhtmodel;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * A 160-bit DHT id (node id or torrent info hash), kept as 20 ISO-8859-1 chars so it goes into
 * bencoded messages as is.
 */
public final class InfoHash {
    public static final SecureRandom RANDOM = new SecureRandom();

    public final String value;

    /**
     * A random id, used for this node and for nodes whose id is not known yet.
     */
    public InfoHash() {
        byte[] bytes = new byte[20];
        RANDOM.nextBytes(bytes);
        this.value = new String(bytes, StandardCharsets.ISO_8859_1);
    }

    public InfoHash(String value) {
        if (value.length() != 20) {
            throw new IllegalArgumentException("Invalid id length " + value.length());
        }
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Number of leading bits this id shares with the other one, 0 to 160: the larger, the closer
     * the two ids are in the XOR metric.
     */
    public int distanceTo(InfoHash other) {
        for (int i = 0; i < 20; i++) {
            // For chars 0 to 255, which ISO-8859-1 decoding yields, the mask keeps their XOR as
            // one byte.
            int xor = (value.charAt(i) ^ other.value.charAt(i)) & 0xFF;
            if (xor != 0) {
                // numberOfLeadingZeros counts over 32 bits, and a nonzero byte has 24 to 31 of
                // them, so subtracting 24 gives 0 to 7. Example: XOR 0x80 in byte 0 gives 0. Ids
                // equal in byte 0 with XOR 0x01 in byte 1 give 8 + 31 - 24 = 15.
                return i * 8 + Integer.numberOfLeadingZeros(xor) - 24;
            }
        }
        // This is reached only when all 20 bytes match, that is, when the ids are equal.
        return 160;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof InfoHash && value.equals(((InfoHash) o).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(40);
        for (int i = 0; i < value.length(); i++) {
            // Each char becomes two lowercase hex digits, so a 20-char id prints as 40 chars, the
            // builder's initial capacity.
            builder.append(String.format("%02x", value.charAt(i) & 0xFF));
        }
        return builder.toString();
    }
}
