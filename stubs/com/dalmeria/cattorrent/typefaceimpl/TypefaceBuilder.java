// Stand-in for androidx.core TypefaceCompatBaseImpl: builds a typeface from fetched font info.
package com.dalmeria.cattorrent.typefaceimpl;

import android.content.Context;
import android.graphics.Typeface;

import com.dalmeria.cattorrent.fonts.FontFetchResult;

public class TypefaceBuilder {
    public Typeface createFromFontInfo(Context context, FontFetchResult[] fonts, int style) {
        // Ignores the fonts and context and gives the platform default for the style, where
        // androidx loads the chosen font file.
        return Typeface.defaultFromStyle(style);
    }
}
