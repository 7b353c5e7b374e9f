// Stand-in for androidx DialogPreference: a preference whose click asks the preference fragment to show its dialog.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public abstract class DialogPreference extends Preference {
    public DialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void onClick() {
        manager.fragment.onDisplayPreferenceDialog(this);
    }
}
