// Stand-in for androidx AccessibilityDelegateCompat (R8-renamed).
package com.dalmeria.cattorrent.u0;

import android.view.View;

public class b {
    public b() {
    }

    public b(View.AccessibilityDelegate original) {
    }
}
