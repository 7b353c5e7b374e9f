// Stand-in for androidx AppCompatDelegate's night mode: the app-wide night mode that every AppCompatActivity applies to its configuration.
package com.dalmeria.cattorrent.appcompat;

import android.content.res.Configuration;

import java.util.ArrayList;
import java.lang.ref.WeakReference;

public final class ThemeManager {

    /** -1 follows the system, 1 is always light, 2 is always night. */
    private static int defaultNightMode = -1;
    private static final ArrayList<WeakReference<AppCompatActivity>> activities = new ArrayList<>();

    private ThemeManager() {
    }

    /** A changed mode recreates the live activities so that they take it on. */
    public static void setDefaultNightMode(int mode) {
        // Any int is stored and applied, whereas AppCompatDelegate ignores modes it does not know.
        if (mode == defaultNightMode) {
            return;
        }
        defaultNightMode = mode;
        ArrayList<AppCompatActivity> live = new ArrayList<>();
        synchronized (activities) {
            for (WeakReference<AppCompatActivity> ref : activities) {
                AppCompatActivity activity = ref.get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    live.add(activity);
                }
            }
        }
        for (AppCompatActivity activity : live) {
            activity.recreate();
        }
    }

    /** The uiMode night bits for the current mode, or 0 to keep the system's. */
    static int nightBits() {
        // Modes other than 1 and 2 give 0 and follow the system. This includes AppCompatDelegate's
        // auto-battery (3) and auto-time (0) modes, which the library resolves itself.
        switch (defaultNightMode) {
            case 1:
                return Configuration.UI_MODE_NIGHT_NO;
            case 2:
                return Configuration.UI_MODE_NIGHT_YES;
            default:
                return 0;
        }
    }

    static void add(AppCompatActivity activity) {
        synchronized (activities) {
            activities.removeIf(ref -> ref.get() == null);
            activities.add(new WeakReference<>(activity));
        }
    }

    static void remove(AppCompatActivity activity) {
        synchronized (activities) {
            activities.removeIf(ref -> ref.get() == null || ref.get() == activity);
        }
    }
}
