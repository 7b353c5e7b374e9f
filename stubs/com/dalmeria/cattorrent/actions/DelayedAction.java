// Stand-in for androidx.core ActivityRecreator's posted steps (kind 19 hands the token over, kind 20 unregisters the callbacks).
package com.dalmeria.cattorrent.actions;

import android.app.Application;

import com.dalmeria.cattorrent.recreate.RecreateLifecycleCallback;

public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DelayedAction(int kind, Object first, Object second, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 20) {
            ((Application) first).unregisterActivityLifecycleCallbacks((RecreateLifecycleCallback) second);
        } else {
            ((RecreateLifecycleCallback) first).currentlyRecreatingToken = second;
        }
    }
}
