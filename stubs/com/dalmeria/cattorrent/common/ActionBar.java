// Stand-in for androidx appcompat ActionBar: the support action bar an AppCompatActivity shows.
package com.dalmeria.cattorrent.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public abstract class ActionBar {

    /** Display option bit: show the home-as-up (navigation) button. */
    public static final int DISPLAY_HOME_AS_UP = 4;

    public abstract void setTitle(CharSequence title);

    public abstract void setDisplayHomeAsUpEnabled(boolean enabled);

    public abstract void enableHomeButton();

    public abstract int getDisplayOptions();

    public abstract void setHomeAsUpIndicator(Drawable indicator);

    public abstract void setHomeDescription(int resId);

    public final void setHomeActionContentDescription(int resId) {
        setHomeDescription(resId);
    }

    public abstract Context getThemedContext();

    public void onDestroy() {
    }

    /** Formats a thread name pattern with the root locale (guava ThreadFactoryBuilder.format). */
    public static String format(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }
}
