// Stand-in for androidx.dynamicanimation SpringAnimation: the state the frame callback steps.
package com.dalmeria.cattorrent.animation;

import java.util.ArrayList;

public abstract class SpringAnimator {
    public final ArrayList endListeners = new ArrayList();
    public final SpringModel spring = new SpringModel();
    public float value;
    public float velocity;
    public float pendingPosition = Float.MAX_VALUE;
    public boolean endRequested;
    public boolean running;
    public long lastFrameTime;

    public static FrameAnimationHandler getHandler() {
        return FrameAnimationHandler.INSTANCE;
    }

    public abstract void setPropertyValue(float value);
}
