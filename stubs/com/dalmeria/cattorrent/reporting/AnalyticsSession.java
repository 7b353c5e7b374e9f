// Stand-in for Crashlytics' custom-key setter task holder (FirebaseCrashlytics -> CrashlyticsCore).
package com.dalmeria.cattorrent.reporting;

public class AnalyticsSession {
    public CustomKeyManager keyManager;
}
