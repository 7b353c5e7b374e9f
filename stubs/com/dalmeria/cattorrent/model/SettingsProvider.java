// Stand-in for Crashlytics SettingsProvider.
package com.dalmeria.cattorrent.model;

public interface SettingsProvider {
}
