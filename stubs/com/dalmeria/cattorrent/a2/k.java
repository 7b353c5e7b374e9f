// Stand-in for androidx Preference.OnPreferenceClickListener (R8-renamed).
package com.dalmeria.cattorrent.a2;

import androidx.preference.Preference;

public interface k {
    // onPreferenceClick: true when the click was handled
    boolean g(Preference preference);
}
