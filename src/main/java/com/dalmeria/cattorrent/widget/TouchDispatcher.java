/*
 * Touch listener with two modes chosen by kind. Kind 0 passes events to a GestureDetector only
 * while the view is checked and returns the detector's result. Any other kind arms or cancels a
 * delayed popup dismissal and never consumes the event.
 */
package com.dalmeria.cattorrent.widget;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;

import com.dalmeria.cattorrent.compat.PopupDismissRunnable;
import com.dalmeria.cattorrent.compat.PopupWindowHolder;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(kind) {
            case 0:
                return ((Checkable)view).isChecked() ? ((GestureDetector)target).onTouchEvent(event) : false;
            default: {
                PopupWindowHolder holder = (PopupWindowHolder) target;
                PopupDismissRunnable dismissRunnable = holder.dismissRunnable;
                Handler handler = holder.handler;
                PopupWindow popupWindow = holder.popupWindow;
                int action = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();
                // A press landing inside the showing popup's width and height (in view-local x and
                // y) schedules dismissRunnable 250 ms later, and lifting the finger cancels it, so
                // only a press held longer runs it; e.g. x 10, y 5 in a 200 by 100 popup arms it.
                if (action == MotionEvent.ACTION_DOWN && popupWindow != null && popupWindow.isShowing() && x >= 0 && x < popupWindow.getWidth()
                        && y >= 0 && y < popupWindow.getHeight()) {
                    handler.postDelayed(dismissRunnable, 250L);
                } else if (action == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(dismissRunnable);
                }
                return false;
            }
        }
    }
}
