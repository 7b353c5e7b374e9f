// Stand-in for a Play services preferences owner.
package com.dalmeria.cattorrent.config;

import android.content.SharedPreferences;

public interface PreferenceSource {
    SharedPreferences getPreferences();
}
