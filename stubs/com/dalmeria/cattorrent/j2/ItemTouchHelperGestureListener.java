// Stand-in for the gesture listener of androidx ItemTouchHelper. The list starts drags itself on long click (startDrag), so the listener only keeps the flag the helper clears when it leaves a list.
package com.dalmeria.cattorrent.j2;

import android.view.GestureDetector;

public final class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
    public boolean shouldReactToLongPress = true;

    public ItemTouchHelperGestureListener(ItemTouchHelper helper) {
    }
}
