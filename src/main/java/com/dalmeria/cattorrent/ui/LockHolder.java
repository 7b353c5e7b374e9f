/*
 * Wraps an object used as a monitor. The plain constructor makes a private lock and a main-looper
 * Handler with LockMessageCallback; the other uses an accessibility CollectionItemInfo as the
 * lock.
 */
package com.dalmeria.cattorrent.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityNodeInfo;

public final class LockHolder {
    public static LockHolder shared;
    public final Object lock;

    public LockHolder() {
        lock = new Object();
        new Handler(Looper.getMainLooper(), new LockMessageCallback(this));
    }

    public LockHolder(AccessibilityNodeInfo.CollectionItemInfo obj) {
        lock = obj;
    }

    /**
     * heading and columnSpan swap places here to match the platform obtain's argument order.
     */
    public static LockHolder obtain(int rowIndex, int rowSpan, int columnIndex, boolean heading, int columnSpan, boolean selected) {
        return new LockHolder(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected));
    }

    /**
     * Takes and at once releases the monitor, so it blocks until no other thread holds the lock.
     */
    public void sync() {
        synchronized (lock) {
        }
    }
}
