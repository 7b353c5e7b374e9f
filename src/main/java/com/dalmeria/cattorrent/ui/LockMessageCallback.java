/*
 * Handles main-looper messages for a LockHolder: other codes are passed on, while code 0 throws.
 */
package com.dalmeria.cattorrent.ui;

import android.os.Handler;
import android.os.Message;

public final class LockMessageCallback implements Handler.Callback {
    public final LockHolder owner;

    public LockMessageCallback(LockHolder owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        LockHolder holder = owner;
        Object obj = msg.obj;
        // A message with what == 0 always ends in an exception.
        if (obj != null) {
            // A null obj skips this and instead takes the holder's lock. That lock is released
            // again as the exception leaves the block.
            throw new ClassCastException();
        }
        synchronized (holder.lock) {
            throw new NullPointerException();
        }
    }
}
