// Stand-in for androidx ResourcesCompat font loading: reads the font resource.
package com.dalmeria.cattorrent.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.dalmeria.cattorrent.widget.FontCallback;

public final class TypefaceLoader {
    public static final ThreadLocal TYPED_VALUE_CACHE = new ThreadLocal();

    private TypefaceLoader() {
    }

    public static Typeface loadTypeface(Context context, int id, TypedValue value, int style, FontCallback callback,
            boolean isRequestFromLayoutInflator, boolean isCachedOnly) {
        // FontCallback is never called, where ResourcesCompat reports results to it.
        Typeface typeface = context.getResources().getFont(id);
        return style == Typeface.NORMAL ? typeface : Typeface.create(typeface, style);
    }
}
