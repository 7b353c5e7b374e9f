// Stand-in for androidx.browser's API 34 ActivityOptions step: background activity starts stay as they are.
package com.dalmeria.cattorrent.compat;

import android.app.ActivityOptions;

public final class ActivityOptionsHelper {
    private ActivityOptionsHelper() {
    }

    public static void prepare(ActivityOptions options) {
    }
}
