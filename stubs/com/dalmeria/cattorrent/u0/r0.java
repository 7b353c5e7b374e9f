// Stand-in for androidx ViewCompat (R8-renamed): the accessibility delegate calls.
package com.dalmeria.cattorrent.u0;

import android.view.View;

public final class r0 {
    // getAccessibilityDelegateInternal
    public static View.AccessibilityDelegate d(View view) {
        return null;
    }

    // notifyViewAccessibilityStateChangedIfNeeded
    public static void h(View view, int changeType) {
    }

    // setAccessibilityDelegate
    public static void n(View view, b delegate) {
    }
}
