/*
 * Single-method callback through which a CrashAnalyticsHandler result is handed to its
 * implementer.
 */
package com.dalmeria.cattorrent.callback2;

import com.dalmeria.cattorrent.crashlytics.CrashAnalyticsHandler;

public interface ResultCallback {
    void onFetched(CrashAnalyticsHandler result);
}
