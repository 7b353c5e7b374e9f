// Stand-in for Play-services measurement string flag definitions; answer the flags' default (empty).
package com.dalmeria.cattorrent.core;

import java.util.function.Supplier;

public final class StringFlagDefinitions {
    public static final Supplier<Object> FIRST_VALUE = () -> "";
    public static final Supplier<Object> SECOND_VALUE = () -> "";

    private StringFlagDefinitions() {
    }
}
