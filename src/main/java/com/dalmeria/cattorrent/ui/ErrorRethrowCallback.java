/*
 * A Handler callback that turns messages with what 0 or 1 into thrown exceptions, built from
 * msg.obj by ExceptionHelper.asThrowable, on the looper's thread.
 */
package com.dalmeria.cattorrent.ui;

import android.os.Handler;
import android.os.Message;

import com.dalmeria.cattorrent.base.ExceptionHelper;

public final class ErrorRethrowCallback implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            throw ExceptionHelper.asThrowable(msg.obj);
        } else if (msg.what == 1) {
            throw ExceptionHelper.asThrowable(msg.obj);
        }
        // Returning false leaves other message codes to the Handler's own handleMessage.
        return false;
    }
}
