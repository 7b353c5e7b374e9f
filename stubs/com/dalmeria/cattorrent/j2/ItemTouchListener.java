// Stand-in for the touch listener of androidx ItemTouchHelper: follows the finger for the row being dragged or swiped.
package com.dalmeria.cattorrent.j2;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemTouchListener implements RecyclerView.OnItemTouchListener {
    private final ItemTouchHelper helper;

    ItemTouchListener(ItemTouchHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        ItemTouchHelper h = helper;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            h.activePointerId = e.getPointerId(0);
            h.initialTouchX = e.getX();
            h.initialTouchY = e.getY();
            // A row still sliding back is not caught by a new touch here; androidx ends that row's
            // recover animation and selects it again.
            h.obtainVelocityTracker();
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            h.activePointerId = -1;
            h.select(null, ItemTouchHelper.ACTION_STATE_IDLE);
        } else if (h.activePointerId != -1) {
            int index = e.findPointerIndex(h.activePointerId);
            if (index >= 0) {
                h.checkSelectForSwipe(action, e, index);
            }
        }
        if (h.velocityTracker != null) {
            h.velocityTracker.addMovement(e);
        }
        return h.selected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        ItemTouchHelper h = helper;
        if (h.velocityTracker != null) {
            h.velocityTracker.addMovement(e);
        }
        if (h.activePointerId == -1) {
            return;
        }
        int action = e.getActionMasked();
        int index = e.findPointerIndex(h.activePointerId);
        if (index >= 0) {
            h.checkSelectForSwipe(action, e, index);
        }
        if (h.selected == null) {
            return;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            if (index >= 0) {
                h.updateDxDy(e, index);
                // No edge scrolling here; androidx also scrolls the list while a dragged row nears
                // its top or bottom.
                h.moveIfNecessary(h.selected);
                recyclerView.invalidate();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            h.select(null, ItemTouchHelper.ACTION_STATE_IDLE);
            h.activePointerId = -1;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            helper.select(null, ItemTouchHelper.ACTION_STATE_IDLE);
        }
    }
}
