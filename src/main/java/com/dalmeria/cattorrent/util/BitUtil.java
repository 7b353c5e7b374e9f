/*
 * Int helpers for type codes kept as plain ints; each one wraps a single operator or
 * Integer.compare.
 */
package com.dalmeria.cattorrent.util;

/**
 * Small int helpers for type codes kept as plain ints, where code n stands for ordinal n - 1.
 */
public final class BitUtil {
    private BitUtil() {
    }

    public static int ordinal(int code) {
        return code - 1;
    }

    public static boolean equal(int a, int b) {
        return a == b;
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    /**
     * Keeps the low eight bits, so -1 gives 255 and 256 gives 0.
     */
    public static int toUnsigned(int value) {
        return value & 0xff;
    }
}
