// Stand-in for Firebase AnalyticsConnector (the interface).
package com.dalmeria.cattorrent.analytics;

public interface AnalyticsProxy {
}
