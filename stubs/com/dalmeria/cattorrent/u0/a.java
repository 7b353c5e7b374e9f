// Stand-in for androidx AccessibilityDelegateCompat.AccessibilityDelegateAdapter (R8-renamed): the compat delegate it wraps.
package com.dalmeria.cattorrent.u0;

import android.view.View;

public final class a extends View.AccessibilityDelegate {
    public b a;
}
