// Stand-in for Material SideSheetBehavior: the drag helper, the state and setStateInternal.
package com.google.android.material.sidesheet;

import com.dalmeria.cattorrent.drag.DragHelper;

public class SideSheetBehavior {
    public DragHelper viewDragHelper;
    public int state;

    /**
     * Only stores the state, where Material also notifies its callbacks.
     */
    public void setStateInternal(int state) {
        this.state = state;
    }
}
