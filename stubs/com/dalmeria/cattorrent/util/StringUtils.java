// Stand-in for guava Iterators' helper that reports an element where none was expected (renamed copy in Play services).
package com.dalmeria.cattorrent.util;

import java.util.Iterator;

public final class StringUtils {
    public static RuntimeException unexpectedElement(Iterator iterator) {
        // Returns null where the library builds the exception, so throwing the result raises
        // NullPointerException.
        return null;
    }
}
