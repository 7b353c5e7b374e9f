// Stand-in for androidx Preference.OnPreferenceClickListener.
package com.dalmeria.cattorrent.a2;

import androidx.preference.Preference;

public interface OnPreferenceClickListener {
    // onPreferenceClick: true when the click was handled
    boolean g(Preference preference);
}
