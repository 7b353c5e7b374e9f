// Stand-in for androidx.dynamicanimation AnimationHandler.FrameCallbackProvider16: the Choreographer that animation frames are posted to.
package com.dalmeria.cattorrent.choreographer;

import android.view.Choreographer;

public final class ChoreographerHolder {
    /** Taken on the thread that creates the provider, which must have a Looper. */
    public final Object choreographer = Choreographer.getInstance();
}
