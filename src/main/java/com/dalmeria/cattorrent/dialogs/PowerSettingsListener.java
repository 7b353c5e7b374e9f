/*
 * Carries out button choices from MenuItemDialogListener's dialogs. Actions 0, 4 and 5, and any
 * other value, turn off one restriction flag ("battery_ok_only", "vpn_only", "wifi_only",
 * "plugged_only") and refresh the service's DeviceConditions. Actions 1 to 3 handle the doze
 * warning's OK, Cancel and Ignore buttons and log each to Firebase Analytics. Each preference
 * write here happens only while the main activity holds a TorrentService reference; without one,
 * those clicks change nothing.
 */
package com.dalmeria.cattorrent.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.service.DeviceConditions;
import com.dalmeria.piratecat.service.TorrentService;

public final class PowerSettingsListener implements DialogInterface.OnClickListener {
    public final int action;
    public final TorrentListFragment fragment;

    public PowerSettingsListener(TorrentListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This starts true so the settings screen stays closed when no PowerManager is available.
        boolean isIgnoring = true;
        TorrentListFragment fragment = this.fragment;
        switch (action){
            case 0:
                TorrentService service0 = fragment.mainActivity.torrentService;
                // With no service reference the flag stays set and the click has no effect.
                if(service0 != null) {
                    Context context = fragment.requireContext();
                    SharedPreferences.Editor editor = context.getSharedPreferences(AppPrefs.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).edit();
                    editor.putBoolean("battery_ok_only", false);
                    editor.apply();
                    // The preference is already written even when the service has no
                    // DeviceConditions to refresh.
                    DeviceConditions conditions = service0.deviceConditions;
                    if(conditions != null) {
                        // The refresh lets the watcher react to the changed condition.
                        conditions.refresh();
                    }
                }
                return;
            case 1: {
                // The event is logged before the try, so a failure here, such as requireContext on
                // a detached fragment, is not caught below.
                FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent("doze_mode_warning_dialog_ok", null);
                try {
                    Context context = fragment.getContext();
                    PowerManager powerManager = null;
                    if (context != null) {
                        // getContext() is null once the fragment is detached; powerManager then
                        // stays null and no screen opens.
                        powerManager = (PowerManager) context.getSystemService("power");
                    }
                    // only open the settings when the app is not yet exempt
                    if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
                        isIgnoring = false;
                    }
                    if (!isIgnoring) {
                        Intent intent = new Intent();
                        // This settings action opens the list of apps and their optimisation state
                        // rather than a prompt for this app alone.
                        intent.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                        fragment.startActivity(intent);
                    }
                    return;
                } catch (Throwable e) {
                    ErrorReporter.getInstance().recordException(e);
                    return;
                }
            }
            case 2: {
                FirebaseAnalytics.getInstance(fragment.requireContext()).logEvent("doze_mode_warning_dialog_cancel", null);
                dialog.cancel();
                return;
            }
            case 3: {
                FirebaseAnalytics.getInstance(this.fragment.requireContext()).logEvent("doze_mode_warning_dialog_ignore", null);
                // Without a service reference the Ignore choice is not stored.
                if (this.fragment.mainActivity.torrentService != null) {
                    Context context = this.fragment.requireContext();
                    SharedPreferences.Editor editor = context.getSharedPreferences(AppPrefs.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).edit();
                    editor.putBoolean("dont_show_doze_warning", true);
                    editor.apply();
                }
                return;
            }
            case 4:
                TorrentService service1 = fragment.mainActivity.torrentService;
                if (service1 != null) {
                    Context context = fragment.requireContext();
                    SharedPreferences.Editor editor = context.getSharedPreferences(AppPrefs.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).edit();
                    // Same pattern as action 0, for the "vpn_only" flag.
                    editor.putBoolean("vpn_only", false);
                    editor.apply();
                    DeviceConditions conditions = service1.deviceConditions;
                    if (conditions != null) {
                        conditions.refresh();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                TorrentService service = fragment.mainActivity.torrentService;
                if (service != null) {
                    Context context = fragment.requireContext();
                    SharedPreferences.Editor editor = context.getSharedPreferences(AppPrefs.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).edit();
                    // Same pattern as action 0, for the "wifi_only" flag.
                    editor.putBoolean("wifi_only", false);
                    editor.apply();
                    DeviceConditions conditions = service.deviceConditions;
                    if (conditions != null) {
                        conditions.refresh();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Action 6 from MenuItemDialogListener and any other value end up here and clear
                // "plugged_only".
                TorrentService service3 = fragment.mainActivity.torrentService;
                if (service3 != null) {
                    Context context = fragment.requireContext();
                    SharedPreferences.Editor editor = context.getSharedPreferences(AppPrefs.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).edit();
                    editor.putBoolean("plugged_only", false);
                    editor.apply();
                    DeviceConditions conditions = service3.deviceConditions;
                    if (conditions != null) {
                        conditions.refresh();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
