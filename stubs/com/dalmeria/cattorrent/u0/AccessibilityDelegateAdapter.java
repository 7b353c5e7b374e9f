// Stand-in for androidx AccessibilityDelegateCompat.AccessibilityDelegateAdapter: the compat delegate it wraps.
package com.dalmeria.cattorrent.u0;

import android.view.View;

/**
 * Overrides no callback, so nothing is forwarded to compat.
 */
public final class AccessibilityDelegateAdapter extends View.AccessibilityDelegate {
    public AccessibilityDelegateCompat compat;
}
