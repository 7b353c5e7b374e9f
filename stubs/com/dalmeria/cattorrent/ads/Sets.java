// Stand-in for the ads SDK's copy of Guava ImmutableSet construction.
package com.dalmeria.cattorrent.ads;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Sets {
    private Sets() {
    }

    public static Set<Object> ofArray(Object[] items, int count) {
        // Null elements are kept, where Guava rejects them.
        return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(items).subList(0, count)));
    }
}
