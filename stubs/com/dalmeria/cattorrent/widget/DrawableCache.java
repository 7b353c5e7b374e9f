// Stand-in for androidx ResourceManagerInternal: loads drawables from the context's resources.
package com.dalmeria.cattorrent.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableCache {
    private static final DrawableCache INSTANCE = new DrawableCache();

    public final Loader resources = new Loader();

    public static DrawableCache getInstance() {
        return INSTANCE;
    }

    /** Drawable loading; nothing is tinted or cached here. */
    public static final class Loader {
        public Drawable loadDrawable(Context context, int resId, boolean failIfNotKnown) {
            return context.getDrawable(resId);
        }
    }
}
