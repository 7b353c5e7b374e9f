// Stand-in for Crashlytics' thread assertion helper.
package com.dalmeria.cattorrent.support;

public final class ThreadGuard {
    private ThreadGuard() {
    }

    public static void check() {
    }
}
