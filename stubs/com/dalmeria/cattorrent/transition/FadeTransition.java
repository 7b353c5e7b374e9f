// Stand-in for Material MaterialContainerTransform: the view being shown grows out of the bounds of startView into its own, fading in along the path motion.
package com.dalmeria.cattorrent.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

public final class FadeTransition extends Transition {

    private static final String VISIBILITY = "fadeTransition:visibility";

    /**
     * Nothing here reads scrimColor; Material's container transform draws a scrim of this colour
     * behind the moving container.
     */
    public int scrimColor;
    public int transitionDirection; // the views' visibility gives the direction
    public View startView;
    public View endView;

    private static void capture(TransitionValues values) {
        values.values.put(VISIBILITY, values.view.getVisibility());
    }

    @Override
    public void captureStartValues(TransitionValues values) {
        capture(values);
    }

    @Override
    public void captureEndValues(TransitionValues values) {
        capture(values);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        if (endValues == null || endValues.view != endView || startView == null
                || endView.getWidth() == 0 || endView.getHeight() == 0) {
            return null;
        }
        // Material draws the container in the scene root's overlay; this stub moves, scales and
        // fades the end view itself instead.
        View target = endView;
        int[] from = new int[2];
        int[] to = new int[2];
        startView.getLocationInWindow(from);
        target.getLocationInWindow(to);
        target.setPivotX(0);
        target.setPivotY(0);
        Path path = getPathMotion().getPath(from[0] - to[0], from[1] - to[1], 0, 0);
        ObjectAnimator move = ObjectAnimator.ofFloat(target, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        ObjectAnimator grow = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, startView.getWidth() / (float) target.getWidth(), 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, startView.getHeight() / (float) target.getHeight(), 1f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(move, grow);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.setTranslationX(0);
                target.setTranslationY(0);
                target.setScaleX(1f);
                target.setScaleY(1f);
                target.setAlpha(1f);
            }
        });
        return set;
    }
}
