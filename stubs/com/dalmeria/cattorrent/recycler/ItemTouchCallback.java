// Stand-in for androidx ItemTouchHelper.Callback: the swipe directions and the move, swipe and drawing hooks of a row under an ItemTouchHelper.
package com.dalmeria.cattorrent.recycler;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemTouchCallback {
    // Directions a row may be swiped in (ItemTouchHelper LEFT 4, RIGHT 8; -1 allows all).
    public int swipeFlags;

    // A dragged row passed over target; returns true when the adapter moved the row there.
    public abstract boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target);

    // A row was swiped out of the list in the given direction.
    public abstract void onSwiped(ViewHolder viewHolder, int direction);

    // The drag or swipe of the row ended and its animation is over.
    public void clearView(ViewHolder viewHolder) {
        viewHolder.itemView.setTranslationX(0.0f);
        viewHolder.itemView.setTranslationY(0.0f);
    }

    // Draws the row moved by dX, dY; actionState 1 is a swipe and 2 a drag.
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        // Only translates the row in this stub. ItemTouchHelper also raises an active row's
        // elevation above its siblings, and its clearView restores it.
        viewHolder.itemView.setTranslationX(dX);
        viewHolder.itemView.setTranslationY(dY);
    }
}
