// Stand-in for androidx CoordinatorLayout: a FrameLayout (children placed by layout_gravity; no behaviors) that keeps the last window insets.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    // A view.WindowInsetsCompat.
    public Object lastInsets;
    /**
     * Never read here; CoordinatorLayout paints the status-bar area when this is set.
     */
    public boolean drawStatusBarBackground;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
