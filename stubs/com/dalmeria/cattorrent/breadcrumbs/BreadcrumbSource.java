// Stand-in for the Crashlytics breadcrumb source.
package com.dalmeria.cattorrent.breadcrumbs;

import com.dalmeria.cattorrent.crashlytics.CrashAnalyticsHandler;

public interface BreadcrumbSource {
    void onFetched(CrashAnalyticsHandler handler);
}
