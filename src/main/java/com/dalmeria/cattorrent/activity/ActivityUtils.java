/*
 * Holds one static helper that swaps an activity to AddTorrentTheme; call it before the activity
 * sets its content, since Activity.setTheme only styles views inflated after the call.
 */
package com.dalmeria.cattorrent.activity;

import android.app.Activity;

import com.piratecats.cattorrent.R;

/**
 * Theme helper for activities that set their content after deciding what to show.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Gives the add dialog its visible dialog theme (titled, with the app's accent and night mode),
     * so the views it inflates next follow it. Until then it runs with the translucent theme of its
     * manifest entry, so a torrent that fails to load shows nothing but its toast.
     */
    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AddTorrentTheme);
    }
}
