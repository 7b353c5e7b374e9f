package com.dalmeria.cattorrent.callback2;

import com.dalmeria.cattorrent.crash.CrashAnalyticsHandler;

public interface ResultCallback {
    void onFetched(CrashAnalyticsHandler result);
}
