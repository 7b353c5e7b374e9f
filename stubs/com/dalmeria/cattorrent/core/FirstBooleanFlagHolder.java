// Stand-in for a Play-services measurement flag-group holder: a memoized FirstBooleanFlags.
package com.dalmeria.cattorrent.core;

public final class FirstBooleanFlagHolder {
    public static final FirstBooleanFlagHolder INSTANCE = new FirstBooleanFlagHolder();
    public final Memo supplier = new Memo();

    public static final class Memo {
        public final Object value = new FirstBooleanFlags();
    }
}
