// Stand-in for androidx CoordinatorLayout.LayoutParams: the child's behavior.
package com.dalmeria.cattorrent.coordinator;

import android.view.ViewGroup;

public class CoordinatorParams extends ViewGroup.MarginLayoutParams {
    public Object behavior;

    public CoordinatorParams(int width, int height) {
        super(width, height);
    }
}
