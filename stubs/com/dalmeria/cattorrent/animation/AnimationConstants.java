// Stand-in for Material AnimationUtils: the interpolators it keeps.
package com.dalmeria.cattorrent.animation;

import android.view.animation.LinearInterpolator;

public final class AnimationConstants {
    /**
     * Null in this stub, unlike Material's AnimationUtils, where this field holds a
     * LinearInterpolator.
     */
    public static final LinearInterpolator LINEAR_INTERPOLATOR = null;
}
