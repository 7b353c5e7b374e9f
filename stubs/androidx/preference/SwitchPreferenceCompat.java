// Stand-in for androidx SwitchPreferenceCompat: an on/off setting (a boolean) with a switch in its row; a click flips it.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

public final class SwitchPreferenceCompat extends Preference {
    public SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean isChecked() {
        return getSharedPreferences().getBoolean(key, Boolean.parseBoolean(defaultValue));
    }

    @Override
    void onSetInitialValue(String value) {
        manager.editor().putBoolean(key, Boolean.parseBoolean(value));
    }

    @Override
    void onClick() {
        persist(manager.editor().putBoolean(key, !isChecked()));
    }

    @Override
    View onCreateWidget() {
        Switch widget = new Switch(context);
        widget.setChecked(isChecked());
        // The row takes the clicks.
        widget.setClickable(false);
        widget.setFocusable(false);
        return widget;
    }
}
