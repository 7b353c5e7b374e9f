/*
 * Converts between bytes and lower-case hex text, and holds one SecureRandom shared by all
 * callers.
 */
package com.dalmeria.cattorrent.util;

import com.google.common.io.BaseEncoding;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Hex text of hashes (lower case, as used for info hash keys) and the shared random source.
 */
public final class HexUtils {
    public static final Random RANDOM = new SecureRandom();

    private HexUtils() {
    }

    public static String toHex(byte[] bytes) {
        // Each byte gives two characters, e.g. {0x0a, 0xff} becomes "0aff".
        return BaseEncoding.base16().lowerCase().encode(bytes);
    }

    /**
     * Accepts upper and lower case; odd lengths or other characters throw IllegalArgumentException.
     */
    public static byte[] decode(String hex) {
        // Lower-casing first lets the lower-case alphabet accept input such as "0AFF".
        return BaseEncoding.base16().lowerCase().decode(hex.toLowerCase());
    }
}
