// Stand-in for androidx.dynamicanimation AnimationHandler: running animations stepped once per frame.
package com.dalmeria.cattorrent.animation;

import com.dalmeria.cattorrent.choreographer.ChoreographerHolder;
import com.dalmeria.cattorrent.collection.CompactMap;
import com.dalmeria.cattorrent.tasks.ActionRunnable;

import java.util.ArrayList;

public class FrameAnimationHandler {
    static final FrameAnimationHandler INSTANCE = new FrameAnimationHandler();
    public final ArrayList animations = new ArrayList();
    public final CompactMap delayedStartTimes = new CompactMap();
    public final FrameCallback frameCallback = new FrameCallback(this);
    public final ActionRunnable frameRunnable = new ActionRunnable(14, this);
    public final DurationScaleObserver durationScaleObserver = new DurationScaleObserver();
    public ChoreographerHolder frameProvider;
    public float durationScale = 1.0f;
    public boolean listDirty;

    /** The handler's frame callback, pointing back at its owner. */
    public static final class FrameCallback {
        public final Object owner;

        FrameCallback(Object owner) {
            this.owner = owner;
        }
    }

    /** Watches the system animator duration scale (API 33+). */
    public static final class DurationScaleObserver {
        /**
         * Empty here, while the androidx dynamicanimation observer unregisters its ValueAnimator
         * duration scale listener.
         */
        public void unregister() {
        }
    }
}
