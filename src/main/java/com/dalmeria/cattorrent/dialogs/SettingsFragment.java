/*
 * Builds the settings screen from the preferences XML and attaches PreferenceActionListener
 * instances by action number. It shows NumberPickerDialog for number preferences and leaves other
 * dialogs to the superclass. Every change to a named preference is logged to Firebase Analytics,
 * and a change to app_style also posts an ActionRunnable on the UI thread. G registers this
 * fragment as the change listener on the app's named preferences file and F unregisters it, so
 * changes are observed only between those two calls.
 */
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
import com.dalmeria.cattorrent.a2.PreferenceFragmentCompat;
import com.dalmeria.cattorrent.a2.PreferenceInflater;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.cattorrent.preferences.NumberPickerDialog;
import com.dalmeria.cattorrent.tasks.ActionRunnable;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.custom_preferences.NumberPickerPreference;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
   /**
    * Registered in the field initializer, so the picker exists before any default_download_path
    * click launches it; results go to action 0.
    */
   public final com.dalmeria.cattorrent.fragment.ActivityResultLauncher filePicker = this.registerForActivityResult(new com.dalmeria.cattorrent.contract.ResultContract(1), new PreferenceActionListener(this, 0));

   @Override
   public final void onDisplayPreferenceDialog(final DialogPreference preference) {
      if (!(preference instanceof NumberPickerPreference)) {
         super.onDisplayPreferenceDialog(preference);
      } else {
         NumberPickerPreference numberPref = (NumberPickerPreference)preference;
         NumberPickerDialog dlg = new NumberPickerDialog();
         Bundle args = new Bundle(1);
         // The dialog gets the key, text and bounds it needs to edit the value on its own.
         args.putString("key", numberPref.key);
         args.putString("title", numberPref.title.toString());
         args.putString("summary", numberPref.summary.toString());
         args.putInt("minValue", numberPref.minValue);
         args.putInt("maxValue", numberPref.maxValue);
         dlg.setArguments(args);
         dlg.setTargetFragment(this);
         dlg.show(this.fragmentManager, "android.support.v7.preference.PreferenceFragment.DIALOG");
      }
   }

   @Override
   public final void onCreatePreferences() {
      // Inflates into the manager's current screen while commits are held, then installs the
      // result and attaches listeners.
      AppPrefs manager = this.preferenceManager;
      if (manager == null) {
         // preferenceManager is only set once super.onCreate has run.
         throw new RuntimeException("This should be called after super.onCreate.");
      } else {
         ContextThemeWrapper themedContext = this.styledContext;
         PreferenceScreen rootScreen = manager.preferenceScreen;
         // noCommit stays true only while inflating; the pendingEditor collected meanwhile is
         // applied once afterwards.
         manager.noCommit = true;
         PreferenceInflater inflater = new PreferenceInflater(themedContext, manager);
         XmlResourceParser parser = themedContext.getResources().getXml(com.piratecats.cattorrent.R.xml.preferences);

         PreferenceGroup inflated;
         try {
            // The parser is closed even if inflation throws.
            inflated = inflater.inflate(parser, rootScreen);
         } finally {
            parser.close();
         }

         PreferenceScreen screen = (PreferenceScreen)inflated;
         // Attaching the screen may stage writes in pendingEditor, which is why that editor is
         // applied only after this call.
         screen.onAttachedToHierarchy(manager);
         SharedPreferences.Editor edit = manager.pendingEditor;
         if (edit != null) {
            edit.apply();
         }

         manager.noCommit = false;
         AppPrefs currentManager = this.preferenceManager;
         PreferenceGroup currentScreen = currentManager.preferenceScreen;
         // The screen is replaced only when it differs; the old one gets onDetached() first.
         if (screen != currentScreen) {
            if (currentScreen != null) {
               currentScreen.onDetached();
            }

            currentManager.preferenceScreen = screen;
            // When init is already done, message 1 is posted unless one is queued, so repeated
            // calls queue it only once.
            this.havePrefs = true;
            if (this.initDone) {
               Handler handler = this.handler;
               if (!handler.hasMessages(1)) {
                  handler.obtainMessage(1).sendToTarget();
               }
            }
         }

         // Listeners are attached only after the screen is set, since findPreference looks preferences up by
         // key.
         this.findPreference("default_download_path").onClickListener = new PreferenceActionListener(this, 1);
         // Action 2 falls to the default branch, so clicking any of these four refreshes the
         // service's device conditions.
         PreferenceActionListener constraintListener = new PreferenceActionListener(this, 2);
         this.findPreference("plugged_only").onClickListener = constraintListener;
         this.findPreference("battery_ok_only").onClickListener = constraintListener;
         this.findPreference("wifi_only").onClickListener = constraintListener;
         this.findPreference("vpn_only").onClickListener = constraintListener;
         Preference downloadLimit = this.findPreference("download_limit");
         // A single action-3 listener serves both limits, since either change sends both values.
         this.findPreference("upload_limit").onChangeListener = downloadLimit.onChangeListener = new PreferenceActionListener(this, 3);
         this.findPreference("downloads_max").onChangeListener = new PreferenceActionListener(this, 4);
      }
   }

   @Override
   public final void A() {
      this.called = true;
   }

   @Override
   public final void F() {
      Context context = this.requireContext();
      // Uses the same named file as G, so the unregister matches the earlier registration.
      context.getSharedPreferences(AppPrefs.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
      this.called = true;
   }

   @Override
   public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
      // Any app_style change posts ActionRunnable kind 5 to the UI thread.
      if ("app_style".equals(key)) {
         this.requireActivity().runOnUiThread(new ActionRunnable(5, this));
      }

      // A null key is skipped. The value comes from a getAll() snapshot, so a removed key logs a
      // null value.
      if (key != null) {
         Bundle params = new Bundle();
         params.putString("setting_name", key);
         Object value = sharedPreferences.getAll().get(key);
         params.putString("value", value != null ? value.toString() : null);
         FirebaseAnalytics.getInstance(this.requireContext()).logEvent("setting_changed", params);
      }
   }

   @Override
   public final void G() {
      ((Main)this.requireActivity()).currentFragmentTag = "preferences";
      this.requireActivity().setTitle(com.piratecats.cattorrent.R.string.settings);
      Context context = this.requireContext();
      context.getSharedPreferences(AppPrefs.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
      this.called = true;
   }
}
