/*
 * Shows a NumberPicker held between the arguments minValue and maxValue, seeded from the default
 * shared preferences, inside an alert dialog with OK and Cancel. createDialog builds the picker
 * and keeps it in a field. onClick later reads that field, writes the value back and calls the
 * preference's listener.
 */
package com.dalmeria.cattorrent.preferences;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.dalmeria.cattorrent.a2.PreferenceFragmentCompat;
import com.dalmeria.cattorrent.alert.AlertDialogBuilder;
import com.dalmeria.cattorrent.base.BaseDialogFragment;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.piratecat.custom_preferences.NumberPickerPreference;
import com.piratecats.cattorrent.R;

/**
 * The dialog of a NumberPickerPreference, shown by SettingsFragment with the arguments key, title,
 * summary, minValue and maxValue. OK stores the picked number under the key and then tells the
 * preference's change listener, so that listener reads the new value.
 */
public class NumberPickerDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {
    /**
     * Set in createDialog and read in onClick, so onClick relies on createDialog having run first.
     */
    private NumberPicker picker;

    // The preference the dialog was opened for, found by key in the target fragment.
    private NumberPickerPreference getPreference() {
        // Casts the target fragment, so the dialog must have been given a PreferenceFragmentCompat
        // target that holds a NumberPickerPreference under the key.
        return (NumberPickerPreference) ((PreferenceFragmentCompat) getTargetFragment()).findPreference(arguments.getString("key"));
    }

    @Override
    public final Dialog createDialog() {
        Context context = requireContext();
        picker = new NumberPicker(context);
        picker.setMinValue(arguments.getInt("minValue"));
        picker.setMaxValue(arguments.getInt("maxValue"));
        // The stored number, or the XML's default while none is stored yet.
        picker.setValue(AppPrefs.getDefaultSharedPreferences(context)
                .getInt(arguments.getString("key"), getPreference().defaultValue));
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.params.title = arguments.getString("title");
        builder.params.message = arguments.getString("summary");
        builder.setView(picker);
        builder.setPositiveButton(R.string.ok, this);
        // Cancel has no listener, so dismissing the dialog leaves the stored number unchanged.
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Takes a number still being typed into the picker.
        picker.clearFocus();
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new number when the listener below reads it.
        AppPrefs.getDefaultSharedPreferences(requireContext()).edit()
                .putInt(arguments.getString("key"), picker.getValue()).apply();
        NumberPickerPreference preference = getPreference();
        if (preference.onChangeListener != null) {
            preference.onChangeListener.g(preference);
        }
    }
}
