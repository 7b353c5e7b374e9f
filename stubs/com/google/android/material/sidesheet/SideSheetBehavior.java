// Stand-in for Material SideSheetBehavior (minified members): the drag helper, the state and setStateInternal.
package com.google.android.material.sidesheet;

import com.dalmeria.cattorrent.drag.DragHelper;

public class SideSheetBehavior {
    /** viewDragHelper */
    public DragHelper G;
    /** state */
    public int F;

    /** setStateInternal */
    public void x(int state) {
        F = state;
    }
}
