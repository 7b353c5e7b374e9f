// Stand-in for Crashlytics Settings: the parsed crash-reporting settings.
package com.dalmeria.cattorrent.reporting;

import com.dalmeria.cattorrent.features.FeatureFlags;
import com.dalmeria.cattorrent.session.SessionSettings;

/**
 * Unlike Crashlytics Settings, no settings version or cache duration is kept.
 */
public class SettingsResult {
    public final long expiresAtMillis;
    public final SessionSettings sessionData;
    public final FeatureFlags featureFlags;
    public final double onDemandUploadRatePerMinute;
    public final double onDemandBackoffBase;
    public final int onDemandBackoffStepDurationSeconds;

    public SettingsResult(long expiresAtMillis, SessionSettings sessionData, FeatureFlags featureFlags,
            double onDemandUploadRatePerMinute, double onDemandBackoffBase, int onDemandBackoffStepDurationSeconds) {
        this.expiresAtMillis = expiresAtMillis;
        this.sessionData = sessionData;
        this.featureFlags = featureFlags;
        this.onDemandUploadRatePerMinute = onDemandUploadRatePerMinute;
        this.onDemandBackoffBase = onDemandBackoffBase;
        this.onDemandBackoffStepDurationSeconds = onDemandBackoffStepDurationSeconds;
    }
}
