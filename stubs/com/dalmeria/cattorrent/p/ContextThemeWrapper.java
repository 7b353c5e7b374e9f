// Stand-in for androidx appcompat ContextThemeWrapper: a context with its own theme resource.
package com.dalmeria.cattorrent.p;

import android.content.Context;

public final class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public int themeResource;

    /**
     * Base and theme id are ignored in this stub: no base context is attached and themeResource
     * stays 0. Appcompat's ContextThemeWrapper keeps both.
     */
    public ContextThemeWrapper(Context base, int themeResId) {
    }
}
