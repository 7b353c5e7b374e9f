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

public final class x extends RecyclerView.ItemDecoration implements RecyclerView.OnChildAttachStateChangeListener {
    static final int ACTION_STATE_IDLE = 0;
    static final int ACTION_STATE_SWIPE = 1;
    static final int ACTION_STATE_DRAG = 2;
    static final int LEFT = 4;
    static final int RIGHT = 8;

    // mCallback
    public final ItemTouchCallback m;
    // mRecyclerView: the list this helper is attached to
    public RecyclerView r;
    // mOnItemTouchListener
    public final s z = new s(this);
    // mRecoverAnimations: released rows sliding back or out
    public final ArrayList<t> p = new ArrayList<>();
    // mOverdrawChild: the row drawn over the others
    public View w;
    // mVelocityTracker
    public VelocityTracker t;
    // mItemTouchHelperGestureListener
    public v y;
    // mGestureDetector
    public GestureDetector x;
    // mSwipeEscapeVelocity
    public float f;
    // mMaxSwipeVelocity
    public float g_2;
    // mSlop
    public int q;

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

    public x(ItemTouchCallback callback) {
        m = callback;
    }

    public void startDrag(ViewHolder viewHolder) {
        if (viewHolder.itemView.getParent() != r) {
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
        if (t != null) {
            t.recycle();
        }
        t = VelocityTracker.obtain();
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
                if (t != null) {
                    t.recycle();
                    t = null;
                }
                float targetX = swipeDir == LEFT ? -r.getWidth() : swipeDir == RIGHT ? r.getWidth() : 0.0f;
                t anim = new t(this, previous, actionState, previous.itemView.getTranslationX(),
                        previous.itemView.getTranslationY(), targetX, swipeDir);
                p.add(anim);
                anim.g.start();
            } else {
                m.clearView(previous);
            }
            selected = null;
        }
        if (viewHolder != null) {
            selectedStartX = viewHolder.itemView.getLeft();
            selectedStartY = viewHolder.itemView.getTop();
            selected = viewHolder;
            w = viewHolder.itemView;
            if (state == ACTION_STATE_DRAG) {
                viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        }
        actionState = viewHolder != null ? state : ACTION_STATE_IDLE;
        ViewParent parent = r.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(selected != null);
        }
        r.invalidate();
    }

    // The direction the released row was swiped far or fast enough in, else 0.
    private int swipeIfNecessary() {
        if (dX == 0.0f) {
            return 0;
        }
        int dir = dX > 0.0f ? RIGHT : LEFT;
        if ((m.swipeFlags & dir) == 0) {
            return 0;
        }
        if (t != null) {
            t.computeCurrentVelocity(1000, g_2);
            float velocity = t.getXVelocity();
            if ((velocity > 0.0f ? RIGHT : LEFT) == dir && Math.abs(velocity) >= f) {
                return dir;
            }
        }
        return Math.abs(dX) > r.getWidth() * 0.5f ? dir : 0;
    }

    // Starts a swipe once the finger moved sideways past the touch slop over a row.
    void checkSelectForSwipe(int action, MotionEvent e, int pointerIndex) {
        if (selected != null || action != MotionEvent.ACTION_MOVE || actionState == ACTION_STATE_DRAG || m.swipeFlags == 0) {
            return;
        }
        float dx = e.getX(pointerIndex) - initialTouchX;
        float dy = e.getY(pointerIndex) - initialTouchY;
        if (Math.abs(dx) < q || Math.abs(dx) <= Math.abs(dy)) {
            return;
        }
        if ((dx < 0.0f && (m.swipeFlags & LEFT) == 0) || (dx > 0.0f && (m.swipeFlags & RIGHT) == 0)) {
            return;
        }
        View child = r.findChildViewUnder(initialTouchX, initialTouchY);
        ViewHolder viewHolder = child == null ? null : r.M(child);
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
            if ((m.swipeFlags & LEFT) == 0) {
                dX = Math.max(0.0f, dX);
            }
            if ((m.swipeFlags & RIGHT) == 0) {
                dX = Math.min(0.0f, dX);
            }
        }
    }

    // Once the middle of the dragged row is over another row, asks the callback to move it there.
    void moveIfNecessary(ViewHolder viewHolder) {
        if (actionState != ACTION_STATE_DRAG || r.isLayoutRequested()) {
            return;
        }
        View view = viewHolder.itemView;
        float center = selectedStartY + dY + view.getHeight() / 2.0f;
        for (int i = 0; i < r.getChildCount(); i++) {
            View child = r.getChildAt(i);
            if (child != view && center >= child.getTop() && center < child.getBottom()) {
                ViewHolder target = r.M(child);
                if (target != null) {
                    m.onMove(r, viewHolder, target);
                }
                return;
            }
        }
    }

    // The end of a recover animation: a row put back is cleared, a swiped one goes to onSwiped.
    void onRecoverEnd(t anim) {
        if (anim.swipeDir == 0) {
            m.clearView(anim.e);
            return;
        }
        anim.pendingCleanup = true;
        pendingCleanup.add(anim.e.itemView);
        r.post(() -> {
            if (anim.e.getPosition() != -1) {
                m.onSwiped(anim.e, anim.swipeDir);
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        for (int i = 0; i < p.size(); i++) {
            t anim = p.get(i);
            int count = canvas.save();
            m.onChildDraw(canvas, parent, anim.e, anim.x, anim.y, anim.actionState, false);
            canvas.restoreToCount(count);
        }
        if (selected != null) {
            View view = selected.itemView;
            int count = canvas.save();
            m.onChildDraw(canvas, parent, selected, selectedStartX + dX - view.getLeft(),
                    selectedStartY + dY - view.getTop(), actionState, true);
            canvas.restoreToCount(count);
        }
        for (int i = p.size() - 1; i >= 0; i--) {
            t anim = p.get(i);
            if (anim.ended && !anim.pendingCleanup) {
                p.remove(i);
            }
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        ViewHolder holder = r.M(view);
        if (holder == null) {
            return;
        }
        if (holder == selected) {
            select(null, ACTION_STATE_IDLE);
        } else {
            for (int i = p.size() - 1; i >= 0; i--) {
                t anim = p.get(i);
                if (anim.e == holder) {
                    anim.overridden = true;
                    anim.g.cancel();
                    p.remove(i);
                }
            }
            if (pendingCleanup.remove(view)) {
                m.clearView(holder);
            }
        }
        if (w == view) {
            w = null;
        }
    }
}
