// Stand-in for Dagger's Preconditions.
package com.dalmeria.cattorrent.checks;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            // Appends " cannot be null" to name; Dagger uses the given text as the whole message.
            throw new NullPointerException(name + " cannot be null");
        }
        return value;
    }
}
