/*
 * String-joining helpers whose parameter order differs from the output order. Each returns a new
 * string joined with Java's + operator, which prints ints in decimal.
 */
package com.dalmeria.cattorrent.strings;

/**
 * Text built from string parts and ints.
 */
public final class IntMixer {
    private IntMixer() {
    }

    /**
     * prefix followed by value, e.g. concat(3, "section") gives "section3".
     */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    /**
     * For example, concat("piece ", 4, " done") gives "piece 4 done".
     */
    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * formatCounts("expected = ", 5, 3, " available = ") gives "expected = 5 available = 3".
     */
    public static String formatCounts(String prefix, int first, int second, String middle) {
        return prefix + first + middle + second;
    }
}
