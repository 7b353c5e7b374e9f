// Stand-in for androidx.core's DecimalFormatSymbols lookup.
package com.dalmeria.cattorrent.icu;

import android.icu.text.DecimalFormatSymbols;
import java.util.Locale;

public final class FormatSymbolsCompat {
    private FormatSymbolsCompat() {
    }

    public static DecimalFormatSymbols getDecimalFormatSymbols(Locale locale) {
        return DecimalFormatSymbols.getInstance(locale);
    }
}
