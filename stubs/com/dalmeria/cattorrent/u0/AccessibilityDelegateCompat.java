// Stand-in for androidx AccessibilityDelegateCompat.
package com.dalmeria.cattorrent.u0;

import android.view.View;

public class AccessibilityDelegateCompat {
    public AccessibilityDelegateCompat() {
    }

    /**
     * The original delegate is ignored, where androidx keeps it.
     */
    public AccessibilityDelegateCompat(View.AccessibilityDelegate original) {
    }
}
