/*
 * Joins strings in order; concat(parts) starts from an empty builder, while the two-argument form
 * appends after whatever the builder already holds.
 */
package com.dalmeria.cattorrent.text;

/**
 * Text joined from parts.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(String... parts) {
        return concat(new StringBuilder(), parts);
    }

    /**
     * Appends the parts to the builder and returns the builder's whole text.
     */
    public static String concat(StringBuilder builder, String... parts) {
        for (String part : parts) {
            // A null part appends the four letters "null".
            builder.append(part);
        }
        return builder.toString();
    }
}
