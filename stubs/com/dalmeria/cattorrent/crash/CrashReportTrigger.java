// Stand-in for Crashlytics' send-reports-at-crash step: its controller.
package com.dalmeria.cattorrent.crash;

public class CrashReportTrigger {
    public CustomKeyManager controller;
}
