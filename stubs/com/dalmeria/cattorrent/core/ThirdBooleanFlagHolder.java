// Stand-in for a Play-services measurement flag-group holder: a memoized ThirdBooleanFlags.
package com.dalmeria.cattorrent.core;

public final class ThirdBooleanFlagHolder {
    public static final ThirdBooleanFlagHolder INSTANCE = new ThirdBooleanFlagHolder();
    public final Memo supplier = new Memo();

    public static final class Memo {
        public final Object value = new ThirdBooleanFlags();
    }
}
