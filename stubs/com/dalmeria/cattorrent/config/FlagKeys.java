// Stand-in for Play-services measurement flag keys (zzbh): the flag list and the triggers flag.
package com.dalmeria.cattorrent.config;

import java.util.Collections;
import java.util.List;

public final class FlagKeys {
    public static final List ALL = Collections.emptyList();
    public static final String TRIGGERS_ENABLED = "measurement.triggers.enabled";

    private FlagKeys() {
    }
}
