// Stand-in for androidx PreferenceManager: the default shared preferences, and for a preference screen (a2.PreferenceFragmentCompat) its tree and the editor of its writes.
package com.dalmeria.cattorrent.preference;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceScreen;

import com.dalmeria.cattorrent.a2.PreferenceFragmentCompat;

public final class AppPrefs {
    private final Context context;
    private SharedPreferences sharedPreferences;
    // Collects the writes while noCommit is set
    public SharedPreferences.Editor pendingEditor;
    // Set while inflating, so the defaults are written in one go
    public boolean noCommit;
    public PreferenceScreen preferenceScreen;
    // mOnDisplayPreferenceDialogListener
    public PreferenceFragmentCompat fragment;

    public AppPrefs(Context context) {
        this.context = context;
    }

    public static String getDefaultSharedPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
    }

    /**
     * Always opens the default file in this stub. PreferenceManager also honours a name, mode or
     * storage set on it, and gives null when a data store is set.
     */
    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = getDefaultSharedPreferences(context);
        }
        return sharedPreferences;
    }

    public SharedPreferences.Editor editor() {
        if (!noCommit) {
            return getSharedPreferences().edit();
        }
        if (pendingEditor == null) {
            pendingEditor = getSharedPreferences().edit();
        }
        return pendingEditor;
    }
}
