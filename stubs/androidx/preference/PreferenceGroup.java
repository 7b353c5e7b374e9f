// Stand-in for androidx PreferenceGroup: a preference holding other preferences.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.dalmeria.cattorrent.preference.AppPrefs;

import java.util.ArrayList;

public class PreferenceGroup extends Preference {
    private final ArrayList<Preference> preferences = new ArrayList<>();

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPreference(Preference preference) {
        preferences.add(preference);
        if (manager != null) {
            preference.onAttachedToHierarchy(manager);
        }
    }

    public int getPreferenceCount() {
        return preferences.size();
    }

    public Preference getPreference(int index) {
        return preferences.get(index);
    }

    // findPreference: this group or the first preference below it with the key
    public Preference findPreference(CharSequence key) {
        if (key.equals(this.key)) {
            return this;
        }
        for (Preference preference : preferences) {
            if (key.equals(preference.key)) {
                return preference;
            }
            if (preference instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) preference).findPreference(key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onAttachedToHierarchy(AppPrefs preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        for (Preference preference : preferences) {
            preference.onAttachedToHierarchy(preferenceManager);
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        for (Preference preference : preferences) {
            preference.onDetached();
        }
    }
}
