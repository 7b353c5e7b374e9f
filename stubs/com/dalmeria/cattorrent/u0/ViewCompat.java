// Stand-in for androidx ViewCompat: the accessibility delegate calls.
package com.dalmeria.cattorrent.u0;

import android.view.View;

public final class ViewCompat {
    /**
     * Always null, and setAccessibilityDelegate below installs nothing, where androidx reads and
     * sets the view's delegate.
     */
    public static View.AccessibilityDelegate getAccessibilityDelegateInternal(View view) {
        return null;
    }

    public static void notifyViewAccessibilityStateChangedIfNeeded(View view, int changeType) {
    }

    public static void setAccessibilityDelegate(View view, AccessibilityDelegateCompat delegate) {
    }
}
