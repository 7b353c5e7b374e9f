// Stand-in for the Crashlytics breadcrumb handler: the session it logs into.
package com.dalmeria.cattorrent.crashlytics;

public class CrashAnalyticsHandler {
    public AnalyticsSession session;
}
