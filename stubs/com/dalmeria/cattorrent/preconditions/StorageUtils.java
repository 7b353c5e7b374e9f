// Stand-in for androidx.core Preconditions.checkArgumentNonnegative.
package com.dalmeria.cattorrent.preconditions;

public final class StorageUtils {
    private StorageUtils() {
    }

    public static int checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }
}
