// Stand-in for the Play services GoogleApi.Settings.
package com.dalmeria.cattorrent.api;

public class ApiSettingsHolder {
    /**
     * Null here, unlike GoogleApi.Settings.DEFAULT_SETTINGS, which is a built instance.
     */
    public static final ApiSettingsHolder DEFAULT = null;
}
