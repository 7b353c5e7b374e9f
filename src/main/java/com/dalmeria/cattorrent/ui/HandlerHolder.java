/*
 * Its static initializer runs once, on first active use of the class. It initializes
 * AnimationConstants and builds a main-looper Handler with ErrorRethrowCallback.
 */
package com.dalmeria.cattorrent.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import com.dalmeria.cattorrent.animation.AnimationConstants;

public abstract class HandlerHolder {

    /**
     * As a compile-time constant, reading this does not run the static initializer.
     */
    public static final int NO_FLAGS = 0;

    static {
        LinearInterpolator linearInterpolator = AnimationConstants.LINEAR_INTERPOLATOR;
        new Handler(Looper.getMainLooper(), new ErrorRethrowCallback());
    }
}
