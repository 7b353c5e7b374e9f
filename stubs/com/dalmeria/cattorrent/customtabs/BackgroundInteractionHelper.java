// Stand-in for androidx.browser's API 36 background-interaction step: nothing to set here.
package com.dalmeria.cattorrent.customtabs;

import android.app.ActivityOptions;

public final class BackgroundInteractionHelper {
    private BackgroundInteractionHelper() {
    }

    public static void apply(ActivityOptions options, boolean allowed) {
    }
}
