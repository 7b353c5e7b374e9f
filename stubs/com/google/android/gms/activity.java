// Stand-in for the Play services hook Main calls at the start of onCreate: nothing to set up.
package com.google.android.gms;

import android.app.Activity;

public final class activity {
    private activity() {
    }

    public static void onCreate(Activity activity) {
    }
}
