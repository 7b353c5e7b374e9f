// Stand-in for Crashlytics CrashlyticsReport.CustomAttribute: a report's key/value entry, sorted by key.
package com.dalmeria.cattorrent.compat;

public interface Named {
}
