// Stand-in for Crashlytics AutoValue_CrashlyticsReport_CustomAttribute: a report entry with its key (label).
package com.dalmeria.cattorrent.compat;

public final class NamedImpl implements Named {

    public final String label;

    public NamedImpl(String label) {
        this.label = label;
    }
}
