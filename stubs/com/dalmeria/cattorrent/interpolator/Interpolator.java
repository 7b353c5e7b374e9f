// Stand-in for androidx interpolators: kind 1 is FastOutSlowInInterpolator.
package com.dalmeria.cattorrent.interpolator;

import android.view.animation.PathInterpolator;

public final class Interpolator implements android.view.animation.Interpolator {

    public final int kind;
    private final PathInterpolator curve = new PathInterpolator(0.4f, 0f, 0.2f, 1f);

    public Interpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public float getInterpolation(float input) {
        // Every kind gets the same curve here, since kind is stored but never read.
        return curve.getInterpolation(input);
    }
}
