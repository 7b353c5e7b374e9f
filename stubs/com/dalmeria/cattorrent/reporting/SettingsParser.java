// Stand-in for Crashlytics SettingsJsonTransform: parses the settings JSON.
package com.dalmeria.cattorrent.reporting;

import com.dalmeria.cattorrent.data.CurrentTimeProvider;
import com.dalmeria.cattorrent.reporting.SettingsResult;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsParser {
    SettingsResult parseSettings(CurrentTimeProvider currentTimeProvider, JSONObject json) throws JSONException;
}
