// Stand-in for androidx appcompat ContextThemeWrapper (R8-renamed): a context with its own theme resource.
package com.dalmeria.cattorrent.p;

import android.content.Context;
import android.view.ContextThemeWrapper;

public final class d extends ContextThemeWrapper {
    // mThemeResource
    public int a;

    public d(Context base, int themeResId) {
    }
}
