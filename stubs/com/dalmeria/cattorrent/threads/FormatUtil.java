// Stand-in for guava ThreadFactoryBuilder's name-format check: formats in the root locale.
package com.dalmeria.cattorrent.threads;

import java.util.Locale;

public final class FormatUtil {
    private FormatUtil() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }
}
