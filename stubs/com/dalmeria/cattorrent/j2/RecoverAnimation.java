// Stand-in for androidx ItemTouchHelper.RecoverAnimation: slides a released row back into place, or out of the list after a swipe.
package com.dalmeria.cattorrent.j2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.dalmeria.cattorrent.recycler.ViewHolder;

public final class RecoverAnimation {
    public final ViewHolder viewHolder;
    public final ValueAnimator valueAnimator;
    final int actionState;
    final int swipeDir;
    float x;
    float y;
    boolean ended;
    boolean overridden;
    boolean pendingCleanup;

    RecoverAnimation(ItemTouchHelper helper, ViewHolder viewHolder, int actionState, float startX, float startY, float targetX, int swipeDir) {
        this.viewHolder = viewHolder;
        this.actionState = actionState;
        this.swipeDir = swipeDir;
        this.x = startX;
        this.y = startY;
        valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(swipeDir == 0 ? 250 : 200);
        valueAnimator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            x = startX + (targetX - startX) * fraction;
            y = startY - startY * fraction;
            helper.recyclerView.invalidate();
        });
        // The row is never made unrecyclable while it slides, and a cancel leaves x and y where
        // they were, whereas androidx keeps the row unrecyclable until the end and jumps to the
        // target on cancel.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                overridden = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ended = true;
                if (!overridden) {
                    helper.onRecoverEnd(RecoverAnimation.this);
                }
            }
        });
    }
}
