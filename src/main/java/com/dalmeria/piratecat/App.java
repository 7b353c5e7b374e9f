/*
 * Maps the stored "app_style" preference to a process-wide default night mode when the application
 * starts, then publishes itself through the static instance and creates the file-storage wrapper.
 */
package com.dalmeria.piratecat;

import android.app.Application;

import com.dalmeria.cattorrent.appcompat.ThemeManager;
import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.cache.PeerHostCache;
import com.dalmeria.cattorrent.preference.AppPrefs;

public class App extends Application {

    public MultiRoleWrapper fileStorage;
    public PeerHostCache peerHostCache;

    /**
     * Assigned only inside onCreate, after the night mode is chosen, so getInstance returns null
     * until then.
     */
    public static App instance;

    public static synchronized App getInstance() {
        return instance;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        String styleName = AppPrefs.getDefaultSharedPreferences(this).getString("app_style", "default");
        // Night modes: 1 = light, 2 = dark, -1 = follow the system
        switch (styleName) {
            case "light":
                ThemeManager.setDefaultNightMode(1);
                break;
            case "black":
                ThemeManager.setDefaultNightMode(2);
                break;
            default:
                ThemeManager.setDefaultNightMode(-1);
                break;
        }


        instance = this;
        fileStorage = new MultiRoleWrapper(this);
    }
}
