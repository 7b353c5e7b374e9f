// Stand-in for androidx.dynamicanimation's Choreographer frame callback that runs the frame task.
package com.dalmeria.cattorrent.frame;

import android.view.Choreographer;

public final class FrameCallbackWrapper implements Choreographer.FrameCallback {
    public final Runnable task;

    public FrameCallbackWrapper(Runnable task) {
        this.task = task;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        task.run();
    }
}
