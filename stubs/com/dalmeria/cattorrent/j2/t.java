// Stand-in for androidx ItemTouchHelper.RecoverAnimation: slides a released row back into place, or out of the list after a swipe.
package com.dalmeria.cattorrent.j2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.dalmeria.cattorrent.recycler.ViewHolder;

public final class t {
    // mViewHolder
    public final ViewHolder e;
    // mValueAnimator
    public final ValueAnimator g;
    final int actionState;
    final int swipeDir;
    float x;
    float y;
    boolean ended;
    boolean overridden;
    boolean pendingCleanup;

    t(x helper, ViewHolder viewHolder, int actionState, float startX, float startY, float targetX, int swipeDir) {
        this.e = viewHolder;
        this.actionState = actionState;
        this.swipeDir = swipeDir;
        this.x = startX;
        this.y = startY;
        g = ValueAnimator.ofFloat(0.0f, 1.0f);
        g.setDuration(swipeDir == 0 ? 250 : 200);
        g.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            x = startX + (targetX - startX) * fraction;
            y = startY - startY * fraction;
            helper.r.invalidate();
        });
        g.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                overridden = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ended = true;
                if (!overridden) {
                    helper.onRecoverEnd(t.this);
                }
            }
        });
    }
}
