// Stand-in for Play-services measurement flag keys (zzbh): the flag list, the triggers flag and the upload retry flags.
package com.dalmeria.cattorrent.config;

import java.util.Collections;
import java.util.List;

public final class FlagKeys {
    public static final List ALL = Collections.emptyList();
    public static final List ALL_FLAGS = ALL;
    public static final String TRIGGERS_ENABLED = "measurement.triggers.enabled";
    public static final Flag RETRY_BASE_DELAY = new Flag();
    public static final Flag RETRY_MAX_DELAY = new Flag();

    private FlagKeys() {
    }

    /** One measurement flag (zzfz). */
    public static final class Flag {
        public Object getValue(Object unused) {
            return null;
        }
    }
}
