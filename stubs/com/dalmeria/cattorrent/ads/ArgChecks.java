// Stand-in for the ads SDK's copy of Guava CollectPreconditions.
package com.dalmeria.cattorrent.ads;

public final class ArgChecks {
    private ArgChecks() {
    }

    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
