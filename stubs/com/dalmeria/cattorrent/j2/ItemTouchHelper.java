// Stand-in for androidx ItemTouchHelper: drags a row up and down to reorder it and swipes it sideways, asking its callback to move, remove and draw it.
package com.dalmeria.cattorrent.j2;

import android.graphics.Canvas;
import android.util.Log;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmeria.cattorrent.recycler.ItemTouchCallback;
import com.dalmeria.cattorrent.recycler.ViewHolder;

import java.util.ArrayList;

public final class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnChildAttachStateChangeListener {
    static final int ACTION_STATE_IDLE = 0;
    static final int ACTION_STATE_SWIPE = 1;
    static final int ACTION_STATE_DRAG = 2;
    static final int LEFT = 4;
    static final int RIGHT = 8;

    public final ItemTouchCallback callback;
    // The list this helper is attached to.
    public RecyclerView recyclerView;
    public final ItemTouchListener onItemTouchListener = new ItemTouchListener(this);
    // Released rows sliding back or out.
    public final ArrayList<RecoverAnimation> recoverAnimations = new ArrayList<>();
    // The row drawn over the others.
    public View overdrawChild;
    public VelocityTracker velocityTracker;
    public ItemTouchHelperGestureListener gestureListener;
    public GestureDetector gestureDetector;
    public float swipeEscapeVelocity;
    public float maxSwipeVelocity;
    public int slop;

    ViewHolder selected;
    int actionState = ACTION_STATE_IDLE;
    int activePointerId = -1;
    float initialTouchX;
    float initialTouchY;
    float dX;
    float dY;
    private float selectedStartX;
    private float selectedStartY;
    private final ArrayList<View> pendingCleanup = new ArrayList<>();

    public ItemTouchHelper(ItemTouchCallback callback) {
        this.callback = callback;
    }

    public void startDrag(ViewHolder viewHolder) {
        // No drag flag is checked here; androidx's startDrag also logs and returns when the
        // callback does not allow dragging.
        if (viewHolder.itemView.getParent() != recyclerView) {
            Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of "
                    + "the RecyclerView which is controlled by this ItemTouchHelper.");
            return;
        }
        obtainVelocityTracker();
        dX = 0.0f;
        dY = 0.0f;
        select(viewHolder, ACTION_STATE_DRAG);
    }

    void obtainVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
    }

    // Makes viewHolder the dragged or swiped row; null releases the current one, which slides back or out.
    void select(ViewHolder viewHolder, int state) {
        if (viewHolder == selected && state == actionState) {
            return;
        }
        if (selected != null) {
            ViewHolder previous = selected;
            if (previous.itemView.getParent() != null) {
                int swipeDir = actionState == ACTION_STATE_DRAG ? 0 : swipeIfNecessary();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                float targetX = swipeDir == LEFT ? -recyclerView.getWidth() : swipeDir == RIGHT ? recyclerView.getWidth() : 0.0f;
                RecoverAnimation anim = new RecoverAnimation(this, previous, actionState, previous.itemView.getTranslationX(),
                        previous.itemView.getTranslationY(), targetX, swipeDir);
                recoverAnimations.add(anim);
                anim.valueAnimator.start();
            } else {
                callback.clearView(previous);
            }
            selected = null;
        }
        if (viewHolder != null) {
            selectedStartX = viewHolder.itemView.getLeft();
            selectedStartY = viewHolder.itemView.getTop();
            selected = viewHolder;
            overdrawChild = viewHolder.itemView;
            if (state == ACTION_STATE_DRAG) {
                viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        }
        actionState = viewHolder != null ? state : ACTION_STATE_IDLE;
        ViewParent parent = recyclerView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(selected != null);
        }
        // The callback's onSelectedChanged is never called here, while androidx calls it at the
        // end of every select.
        recyclerView.invalidate();
    }

    // The direction the released row was swiped far or fast enough in, else 0.
    private int swipeIfNecessary() {
        if (dX == 0.0f) {
            return 0;
        }
        int dir = dX > 0.0f ? RIGHT : LEFT;
        if ((callback.swipeFlags & dir) == 0) {
            return 0;
        }
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000, maxSwipeVelocity);
            float velocity = velocityTracker.getXVelocity();
            if ((velocity > 0.0f ? RIGHT : LEFT) == dir && Math.abs(velocity) >= swipeEscapeVelocity) {
                return dir;
            }
        }
        return Math.abs(dX) > recyclerView.getWidth() * 0.5f ? dir : 0;
    }

    // Starts a swipe once the finger moved sideways past the touch slop over a row.
    void checkSelectForSwipe(int action, MotionEvent e, int pointerIndex) {
        if (selected != null || action != MotionEvent.ACTION_MOVE || actionState == ACTION_STATE_DRAG || callback.swipeFlags == 0) {
            return;
        }
        float dx = e.getX(pointerIndex) - initialTouchX;
        float dy = e.getY(pointerIndex) - initialTouchY;
        if (Math.abs(dx) < slop || Math.abs(dx) <= Math.abs(dy)) {
            return;
        }
        if ((dx < 0.0f && (callback.swipeFlags & LEFT) == 0) || (dx > 0.0f && (callback.swipeFlags & RIGHT) == 0)) {
            return;
        }
        View child = recyclerView.findChildViewUnder(initialTouchX, initialTouchY);
        ViewHolder viewHolder = child == null ? null : recyclerView.getChildViewHolder(child);
        if (viewHolder == null) {
            return;
        }
        dX = 0.0f;
        dY = 0.0f;
        activePointerId = e.getPointerId(0);
        select(viewHolder, ACTION_STATE_SWIPE);
    }

    // A swiped row follows the finger sideways, a dragged row up and down.
    void updateDxDy(MotionEvent e, int pointerIndex) {
        if (actionState == ACTION_STATE_DRAG) {
            dX = 0.0f;
            dY = e.getY(pointerIndex) - initialTouchY;
        } else {
            dX = e.getX(pointerIndex) - initialTouchX;
            dY = 0.0f;
            if ((callback.swipeFlags & LEFT) == 0) {
                dX = Math.max(0.0f, dX);
            }
            if ((callback.swipeFlags & RIGHT) == 0) {
                dX = Math.min(0.0f, dX);
            }
        }
    }

    // Once the middle of the dragged row is over another row, asks the callback to move it there.
    void moveIfNecessary(ViewHolder viewHolder) {
        if (actionState != ACTION_STATE_DRAG || recyclerView.isLayoutRequested()) {
            return;
        }
        View view = viewHolder.itemView;
        float center = selectedStartY + dY + view.getHeight() / 2.0f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child != view && center >= child.getTop() && center < child.getBottom()) {
                ViewHolder target = recyclerView.getChildViewHolder(child);
                if (target != null) {
                    // The result of onMove is ignored and onMoved is never called here, unlike
                    // androidx, which calls onMoved when onMove returns true and first asks
                    // canDropOver and chooseDropTarget.
                    callback.onMove(recyclerView, viewHolder, target);
                }
                return;
            }
        }
    }

    // The end of a recover animation: a row put back is cleared, a swiped one goes to onSwiped.
    void onRecoverEnd(RecoverAnimation anim) {
        if (anim.swipeDir == 0) {
            callback.clearView(anim.viewHolder);
            return;
        }
        anim.pendingCleanup = true;
        pendingCleanup.add(anim.viewHolder.itemView);
        // Posted once and run even while item animations are going, unlike androidx, which reposts
        // until the item animator and other recover animations have finished.
        recyclerView.post(() -> {
            if (anim.viewHolder.getPosition() != -1) {
                callback.onSwiped(anim.viewHolder, anim.swipeDir);
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        for (int i = 0; i < recoverAnimations.size(); i++) {
            RecoverAnimation anim = recoverAnimations.get(i);
            int count = canvas.save();
            callback.onChildDraw(canvas, parent, anim.viewHolder, anim.x, anim.y, anim.actionState, false);
            canvas.restoreToCount(count);
        }
        if (selected != null) {
            View view = selected.itemView;
            int count = canvas.save();
            callback.onChildDraw(canvas, parent, selected, selectedStartX + dX - view.getLeft(),
                    selectedStartY + dY - view.getTop(), actionState, true);
            canvas.restoreToCount(count);
        }
        for (int i = recoverAnimations.size() - 1; i >= 0; i--) {
            RecoverAnimation anim = recoverAnimations.get(i);
            if (anim.ended && !anim.pendingCleanup) {
                recoverAnimations.remove(i);
            }
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder == null) {
            return;
        }
        if (holder == selected) {
            select(null, ACTION_STATE_IDLE);
        } else {
            for (int i = recoverAnimations.size() - 1; i >= 0; i--) {
                RecoverAnimation anim = recoverAnimations.get(i);
                if (anim.viewHolder == holder) {
                    anim.overridden = true;
                    anim.valueAnimator.cancel();
                    recoverAnimations.remove(i);
                }
            }
            if (pendingCleanup.remove(view)) {
                callback.clearView(holder);
            }
        }
        if (overdrawChild == view) {
            overdrawChild = null;
        }
    }
}
