// Stand-in for a library activity helper Main installs in onCreate: nothing to install.
package com.dalmeria.cattorrent.helper;

import android.app.Activity;

public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void install(Activity activity) {
    }
}
