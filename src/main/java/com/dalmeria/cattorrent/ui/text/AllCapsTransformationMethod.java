package com.dalmeria.cattorrent.ui.text;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

/**
 * Transforms source text to ALL CAPS.
 */
public final class AllCapsTransformationMethod implements TransformationMethod {
    @Override
    public CharSequence getTransformation(final CharSequence source, final View view) {
        // Upper-casing follows the locale field, so results differ by locale, for example the
        // Turkish dotted I. Null source gives null.
        return (source != null) ? source.toString().toUpperCase(locale) : null;
    }

    /**
     * Left empty because the transformation does not depend on focus.
     */
    @Override
    public void onFocusChanged(final View view, final CharSequence sourceText, final boolean focused,
                               final int direction, final Rect previouslyFocusedRect) {

    }

    public Locale locale;

}
