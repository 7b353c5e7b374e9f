/*
 * Serves as the folder-picker result callback and as the click or change listener for several
 * settings, with its behaviour chosen by the action number fixed at construction. A picked folder
 * is stored as a URI string in the app's named preferences. Speed and download-count changes reach
 * TorrentService as intents whose values are read from the stored preferences. The remaining
 * actions ask the running service to refresh its device conditions.
 */
package com.dalmeria.cattorrent.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.preference.Preference;

import com.dalmeria.cattorrent.a2.OnPreferenceClickListener;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.cattorrent.service.DeviceConditions;
import com.dalmeria.cattorrent.util.ContextCompat;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.service.TorrentService;
import com.piratecats.cattorrent.R;

/**
 * action 0 receives the folder-pick result, 1 opens the picker, 3 sends the stored speed limits
 * and 4 the stored maximum of active downloads to the service, and every other value refreshes
 * the condition receivers.
 */
public final class PreferenceActionListener implements com.dalmeria.cattorrent.h.ActivityResultCallback, OnPreferenceClickListener {
   public final int action;
   public final SettingsFragment fragment;

   public PreferenceActionListener(final SettingsFragment fragment, final int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public void onActivityResult(final Object data) {
      Uri uri = (Uri)data;
      // A null result leaves the stored download path unchanged.
      if (uri == null) {
         return;
      }

      com.dalmeria.cattorrent.fragment.BaseFragment fragment = this.fragment;
      // Keep read and write access to the chosen folder across restarts.
      fragment.requireContext().getContentResolver().takePersistableUriPermission(uri, 3);
      Context context = fragment.requireContext();
      // Stored as uri.toString(), so readers must parse it back into a Uri.
      context.getSharedPreferences(AppPrefs.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).edit().putString("default_download_path", uri.toString()).apply();
   }

   @Override
   public boolean g(final Preference preference) {
      // Only action 1 returns true; all other actions return false.
      switch (this.action) {
         case 1: {
            SettingsFragment fragment = this.fragment;
            try {
               // Launch failures are reported and shown as a toast, and the click still counts as
               // handled by returning true.
               fragment.filePicker.launch(null, com.dalmeria.cattorrent.version.DelegatingHandler.create());
            } catch (Exception exception) {
               com.dalmeria.cattorrent.reporting.ErrorReporter.getInstance().recordException(exception);
               Toast.makeText(fragment.requireContext(), R.string.cannot_open_file_manager, Toast.LENGTH_LONG).show();
            }

            return true;
         }
         case 3:
         case 4: {
            Context context = this.fragment.requireContext();
            SharedPreferences preferences = AppPrefs.getDefaultSharedPreferences(context);
            Intent intent = new Intent(context, TorrentService.class);
            if (this.action == 3) {
               intent.setAction("com.exampledev.piratecat.service.updateSpeedLimits");
               // Unset limits are sent as 0.
               intent.putExtra("download_limit", preferences.getInt("download_limit", 0));
               intent.putExtra("upload_limit", preferences.getInt("upload_limit", 0));
            } else {
               intent.setAction("com.exampledev.piratecat.service.updateDownloadsMax");
               // An unset maximum is sent as 3.
               intent.putExtra("downloads_max", preferences.getInt("downloads_max", 3));
            }
            // The service is started in the foreground so it can receive the update intent.
            ContextCompat.startForegroundService(context, intent);
            return false;
         }
         default: {
            // Refreshes only when both the service and its conditions exist; otherwise the click
            // does nothing.
            TorrentService service = ((Main)this.fragment.requireActivity()).torrentService;
            if (service != null) {
               DeviceConditions conditions = service.deviceConditions;
               if (conditions != null) {
                  conditions.refresh();
               }
            }

            return false;
         }
      }
   }
}
