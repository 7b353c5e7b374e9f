// Stand-in for androidx.dynamicanimation SpringForce: a step lands on the final position (no spring physics).
package com.dalmeria.cattorrent.animation;

public class SpringModel {
    public double finalPosition = Double.MAX_VALUE;
    public double valueThreshold = 0.001;
    public double velocityThreshold = 0.0625;

    /**
     * Lands on finalPosition with zero velocity at once, where SpringForce integrates spring
     * motion over timeElapsed.
     */
    public MassState update(double lastDisplacement, double lastVelocity, long timeElapsed) {
        MassState out = new MassState();
        out.value = (float) finalPosition;
        out.velocity = 0.0f;
        return out;
    }
}
