// Stand-in for androidx.browser's locale helper: the default locales as language tags.
package com.dalmeria.cattorrent.locale;

import android.os.LocaleList;

public final class LocaleHelper {
    private LocaleHelper() {
    }

    public static String getLanguageTags() {
        return LocaleList.getAdjustedDefault().toLanguageTags();
    }
}
