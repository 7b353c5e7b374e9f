// Stand-in for two merged library lambdas: kind 0 is the main screen's window-insets listener (app bar padded by the status bar, content by the navigation bar); kind 2 is a DataTransport event-scheduling task, whose events are dropped.
package com.dalmeria.cattorrent.dispatch;

import android.view.View;
import android.view.WindowInsets;

import com.dalmeria.cattorrent.view.WindowInsetsCompat;
import com.dalmeria.cattorrent.viewcompat.InsetsListener;

public final class ScheduleEventTask implements InsetsListener, Runnable {

    public final Object owner;
    public final Object first;
    public final Object second;
    public final int kind;

    public ScheduleEventTask(Object owner, Object first, Object second, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsets raw = insets.impl.insets;
        if (raw != null) {
            View appBar = (View) first;
            View content = (View) second;
            if (appBar != null) {
                appBar.setPadding(appBar.getPaddingLeft(), raw.getSystemWindowInsetTop(),
                        appBar.getPaddingRight(), appBar.getPaddingBottom());
            }
            if (content != null) {
                content.setPadding(content.getPaddingLeft(), content.getPaddingTop(),
                        content.getPaddingRight(), raw.getSystemWindowInsetBottom());
            }
        }
        return insets;
    }

    @Override
    public void run() {
        // The transport event is dropped: no events leave the device.
    }
}
