// Stand-in for constraintlayout's ConstraintSet: keeps the layout params of a layout's children by view id.
package com.dalmeria.cattorrent.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;

public final class LayoutHelper {
    public final HashMap<Integer, ViewGroup.LayoutParams> constraints = new HashMap<>();

    public void cloneFrom(ConstraintLayout layout) {
        constraints.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Id-less children share key -1; ConstraintSet.clone throws instead.
            constraints.put(child.getId(), child.getLayoutParams());
        }
    }
}
