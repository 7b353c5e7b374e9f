package com.dalmeria.cattorrent.dialogs;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.preference.Preference;

import com.dalmeria.cattorrent.a2.k;
import com.dalmeria.cattorrent.a2.t;
import com.dalmeria.cattorrent.receivers.ConditionReceivers;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.service.TorrentService;
import com.piratecats.cattorrent.R;

/**
 * action 0 receives the folder-pick result, 1 opens the picker, and every other value refreshes
 * the condition receivers.
 */
public final class PreferenceActionListener implements com.dalmeria.cattorrent.h.a, k {
   public final int action;
   public final SettingsFragment fragment;

   public PreferenceActionListener(final SettingsFragment fragment, final int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public void a(final Object data) {
      Uri uri = (Uri)data;
      // A cancelled pick yields null and nothing is saved.
      if (uri == null) {
         return;
      }

      com.dalmeria.cattorrent.r1.r fragment = this.fragment;
      // Keep read and write access to the chosen folder across restarts.
      fragment.P().getContentResolver().takePersistableUriPermission(uri, 3);
      Context context = fragment.P();
      context.getSharedPreferences(t.b(context), 0).edit().putString("default_download_path", uri.toString()).apply();
   }

   @Override
   public boolean g(final Preference preference) {
      // Only action 1 returns true; all other actions refresh receivers and return false.
      switch (this.action) {
         case 1: {
            SettingsFragment fragment = this.fragment;
            try {
               fragment.filePicker.a(null, com.dalmeria.cattorrent.l9.c.p());
            } catch (Exception exception) {
               // A picker launch failure is reported and shown as a toast instead of propagating.
               com.dalmeria.cattorrent.i8.b.a().c(exception);
               Toast.makeText(fragment.P(), R.string.cannot_open_file_manager, 1).show();
            }

            return true;
         }
         default: {
            TorrentService service = ((Main)this.fragment.O()).torrentService;
            if (service != null) {
               ConditionReceivers receivers = service.networkReceivers;
               if (receivers != null) {
                  receivers.refresh();
               }
            }

            return false;
         }
      }
   }
}
