package com.dalmeria.cattorrent.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalmeria.cattorrent.a2.p;
import com.dalmeria.cattorrent.a2.s;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.cattorrent.preferences.NumberPickerDialog;
import com.dalmeria.cattorrent.tasks.ActionRunnable;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.custom_preferences.NumberPickerPreference;

public class SettingsFragment extends p implements SharedPreferences.OnSharedPreferenceChangeListener {
   /**
    * Created during construction so the action 0 result listener is in place before any pick
    * result arrives.
    */
   public final com.dalmeria.cattorrent.fragment.ActivityResultLauncher filePicker = this.N(new com.dalmeria.cattorrent.contract.ResultContract(1), new PreferenceActionListener(this, 0));

   @Override
   public final void b0(final DialogPreference preference) {
      if (!(preference instanceof NumberPickerPreference)) {
         super.b0(preference);
      } else {
         NumberPickerPreference numberPref = (NumberPickerPreference)preference;
         NumberPickerDialog dlg = new NumberPickerDialog();
         Bundle args = new Bundle(1);
         args.putString("key", numberPref.J);
         args.putString("title", numberPref.F.toString());
         args.putString("summary", numberPref.G.toString());
         args.putInt("minValue", numberPref.minValue);
         args.putInt("maxValue", numberPref.maxValue);
         dlg.setArguments(args);
         dlg.V(this);
         dlg.show(this.Q, "android.support.v7.preference.PreferenceFragment.DIALOG");
      }
   }

   @Override
   public final void a0() {
      AppPrefs manager = this.u0;
      if (manager == null) {
         // u0 is only set once super.onCreate has run.
         throw new RuntimeException("This should be called after super.onCreate.");
      } else {
         ContextThemeWrapper themedContext = this.y0;
         PreferenceScreen rootScreen = manager.g;
         // e stays true only while inflating; the editor d collected meanwhile is applied once
         // afterwards.
         manager.e = true;
         s inflater = new s(themedContext, manager);
         XmlResourceParser parser = themedContext.getResources().getXml(com.piratecats.cattorrent.R.xml.preferences);

         PreferenceGroup inflated;
         try {
            inflated = inflater.c(parser, rootScreen);
         } finally {
            parser.close();
         }

         PreferenceScreen screen = (PreferenceScreen)inflated;
         screen.k(manager);
         SharedPreferences.Editor edit = manager.d;
         if (edit != null) {
            edit.apply();
         }

         manager.e = false;
         AppPrefs currentManager = this.u0;
         PreferenceGroup currentScreen = currentManager.g;
         // The screen is replaced only when it differs; the old one gets n() first.
         if (screen != currentScreen) {
            if (currentScreen != null) {
               currentScreen.n();
            }

            currentManager.g = screen;
            this.w0 = true;
            if (this.x0) {
               Handler handler = B0;
               // Prevents queuing a second message 1 when one is already pending.
               if (!handler.hasMessages(1)) {
                  handler.obtainMessage(1).sendToTarget();
               }
            }
         }

         // Listeners are attached only after the screen is set, since Z looks preferences up by
         // key.
         this.Z("default_download_path").D = new PreferenceActionListener(this, 1);
         // One shared listener with action 2 serves all four condition toggles.
         PreferenceActionListener constraintListener = new PreferenceActionListener(this, 2);
         this.Z("plugged_only").D = constraintListener;
         this.Z("battery_ok_only").D = constraintListener;
         this.Z("wifi_only").D = constraintListener;
         this.Z("vpn_only").D = constraintListener;
         Preference downloadLimit = this.Z("download_limit");
         // Download and upload limits share one listener with action 3.
         this.Z("upload_limit").C = downloadLimit.C = new PreferenceActionListener(this, 3);
         this.Z("downloads_max").C = new PreferenceActionListener(this, 4);
      }
   }

   @Override
   public final void A() {
      this.called = true;
   }

   @Override
   public final void F() {
      Context context = this.P();
      context.getSharedPreferences(AppPrefs.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
      this.called = true;
   }

   @Override
   public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
      // A theme change is handled on the UI thread.
      if ("app_style".equals(key)) {
         this.O().runOnUiThread(new ActionRunnable(5, this));
      }

      // Android passes a null key when preferences are cleared, so no event is logged for it.
      if (key != null) {
         Bundle params = new Bundle();
         params.putString("setting_name", key);
         Object value = sharedPreferences.getAll().get(key);
         // Logs the value as text, or null when the key was removed.
         params.putString("value", value != null ? value.toString() : null);
         FirebaseAnalytics.getInstance(this.P()).logEvent("setting_changed", params);
      }
   }

   @Override
   public final void G() {
      ((Main)this.O()).currentFragmentTag = "preferences";
      this.O().setTitle(com.piratecats.cattorrent.R.string.settings);
      Context context = this.P();
      context.getSharedPreferences(AppPrefs.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
      this.called = true;
   }
}
