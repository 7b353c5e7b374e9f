// Stand-in for androidx ListPreference: a setting chosen from android:entries (stored as the matching android:entryValues item), its choice shown as the summary.
package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

public final class ListPreference extends DialogPreference {
    final CharSequence[] entries;
    final CharSequence[] entryValues;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        entries = context.getResources().getTextArray(attrs.getAttributeResourceValue(ANDROID_NS, "entries", 0));
        entryValues = context.getResources().getTextArray(attrs.getAttributeResourceValue(ANDROID_NS, "entryValues", 0));
    }

    int findIndexOfValue() {
        String value = getSharedPreferences().getString(key, defaultValue);
        for (int i = 0; i < entryValues.length; i++) {
            if (entryValues[i].toString().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    // The choice dialog the preference fragment shows on a click.
    public void showDialog() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(entries, findIndexOfValue(), (dialog, which) -> {
                    dialog.dismiss();
                    persist(manager.editor().putString(key, entryValues[which].toString()));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    void onSetInitialValue(String value) {
        manager.editor().putString(key, value);
    }

    @Override
    CharSequence getSummary() {
        int index = findIndexOfValue();
        return summary != null || index < 0 ? summary : entries[index];
    }
}
