// Stand-in for kotlin.jvm.internal.Intrinsics.
package com.dalmeria.cattorrent.intrinsics;

import java.util.Objects;

public final class Preconditions {
    private Preconditions() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /**
     * The body is empty, so a null value passes silently here, unlike Kotlin's Intrinsics, which
     * throws a NullPointerException.
     */
    public static void checkNotNullExpressionValue(Object value, String expression) {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
