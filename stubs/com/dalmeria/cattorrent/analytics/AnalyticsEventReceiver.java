// Stand-in for the Firebase analytics event receiver used by Crashlytics breadcrumbs.
package com.dalmeria.cattorrent.analytics;

import android.os.Bundle;

public interface AnalyticsEventReceiver {
    void deliverResult(String eventName, Bundle bundle);
}
