// Stand-in for a Play-services measurement flag-group holder: a memoized SecondBooleanFlags.
package com.dalmeria.cattorrent.core;

public final class SecondBooleanFlagHolder {
    public static final SecondBooleanFlagHolder INSTANCE = new SecondBooleanFlagHolder();
    public final Memo supplier = new Memo();

    public static final class Memo {
        public final Object value = new SecondBooleanFlags();
    }
}
