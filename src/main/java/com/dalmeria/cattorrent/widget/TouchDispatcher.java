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
        int currentKind = kind;
        Object currentTarget = target;
        switch(currentKind) {
            case 0:
                return ((Checkable)view).isChecked() ? ((GestureDetector)currentTarget).onTouchEvent(event) : false;
            default: {
                PopupWindowHolder holder = (PopupWindowHolder) currentTarget;
                PopupDismissRunnable dismissRunnable = holder.dismissRunnable;
                Handler handler = holder.handler;
                PopupWindow popupWindow = holder.popupWindow;
                int action = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (action == 0 && popupWindow != null && popupWindow.isShowing() && x >= 0 && x < popupWindow.getWidth()
                        && y >= 0 && y < popupWindow.getHeight()) {
                    handler.postDelayed(dismissRunnable, 250L);
                } else if (action == 1) {
                    handler.removeCallbacks(dismissRunnable);
                }
                return false;
            }
        }
    }
}
