// Stand-in for androidx.datastore MutablePreferences: the key-value map.
package com.dalmeria.cattorrent.preferences;

import java.util.LinkedHashMap;
import java.util.Map;

public class PreferenceStore {
    public final Map<PreferenceKey, Object> preferencesMap = new LinkedHashMap<>();
}
