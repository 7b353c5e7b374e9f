// Stand-in for androidx AppCompatResources drawable loading.
package com.dalmeria.cattorrent.format;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatResources {
    private AppCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        // No AppCompat tinting or vector compat.
        return context.getDrawable(resId);
    }
}
