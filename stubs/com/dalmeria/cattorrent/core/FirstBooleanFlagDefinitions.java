// Stand-in for a Play-services measurement boolean flag definition; answers the flag's default (off).
package com.dalmeria.cattorrent.core;

import java.util.function.Supplier;

public final class FirstBooleanFlagDefinitions {
    public static final Supplier<Object> FLAG = () -> Boolean.FALSE;

    private FirstBooleanFlagDefinitions() {
    }
}
