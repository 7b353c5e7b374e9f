// Stand-in for androidx.dynamicanimation DynamicAnimation.MassState: value and velocity after a step.
package com.dalmeria.cattorrent.animation;

public class MassState {
    public float value;
    public float velocity;
}
