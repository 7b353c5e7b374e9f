// Stand-in for androidx.core TypefaceCompat: holds the platform implementation.
package com.dalmeria.cattorrent.typeface;

import com.dalmeria.cattorrent.typefaceimpl.TypefaceBuilder;

public final class TypefaceFactory {
    public static final TypefaceBuilder impl = new TypefaceBuilder();

    private TypefaceFactory() {
    }
}
