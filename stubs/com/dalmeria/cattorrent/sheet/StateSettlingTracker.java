// Stand-in for Material SideSheetBehavior.StateSettlingTracker.
package com.dalmeria.cattorrent.sheet;

public class StateSettlingTracker {
    public Object behavior;
    public int targetState;
    public boolean posted;

    /**
     * Stores the state; posts nothing.
     */
    public void settleTo(int state) {
        targetState = state;
    }
}
