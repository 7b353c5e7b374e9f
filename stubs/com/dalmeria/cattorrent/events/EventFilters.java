// Stand-in for Firebase analytics-connector's event filters: blocked origins/events and reserved parameter keys.
package com.dalmeria.cattorrent.events;

import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.Set;

public final class EventFilters {
    /**
     * Empty here; Firebase's connector lists blocked names.
     */
    public static final Set blockedOrigins = Collections.emptySet();
    public static final Set blockedEvents = Collections.emptySet();
    public static final ImmutableList reservedKeys = ImmutableList.of();

    private EventFilters() {
    }
}
