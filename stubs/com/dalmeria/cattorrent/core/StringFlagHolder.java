// Stand-in for a Play-services measurement flag-group holder: a memoized StringFlags.
package com.dalmeria.cattorrent.core;

public final class StringFlagHolder {
    public static final StringFlagHolder INSTANCE = new StringFlagHolder();
    public final Memo supplier = new Memo();

    public static final class Memo {
        public final Object value = new StringFlags();
    }
}
