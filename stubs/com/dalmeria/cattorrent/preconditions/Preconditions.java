// Stand-in for androidx.core Preconditions.checkArgumentNonnegative.
package com.dalmeria.cattorrent.preconditions;

public final class Preconditions {
    private Preconditions() {
    }

    public static int checkArgumentNonnegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }
}
