// Stand-in for an androidx window helper: the window of an activity.
package androidx.view;

import android.app.Activity;

public final class Window {

    private Window() {
    }

    public static android.view.Window getWindow(Activity activity) {
        return activity.getWindow();
    }
}
