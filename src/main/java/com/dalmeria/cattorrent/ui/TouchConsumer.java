package com.dalmeria.cattorrent.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener whose mode decides whether touches reach the view.
 */
public final class TouchConsumer implements View.OnTouchListener {
    public final int mode;

    public TouchConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Mode 0 swallows every touch event.
        switch (mode) {
            case 0:
                // Returning true consumes the event, so the view's own touch handling does not
                // run.
                return true;
            default:
                // Returning false lets the view handle the event as usual.
                return false;
        }
    }
}
