// Stand-in for Firebase AnalyticsConnectorImpl: events go to the (dropping) measurement SDK stand-in.
package com.dalmeria.cattorrent.analytics;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public class AnalyticsConnector implements AnalyticsProxy {
    public final AppMeasurementSdk analytics = new AppMeasurementSdk();
}
