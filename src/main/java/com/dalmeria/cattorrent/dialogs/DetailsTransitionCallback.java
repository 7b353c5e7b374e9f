package com.dalmeria.cattorrent.dialogs;

import android.transition.TransitionManager;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalmeria.cattorrent.activity.BackCallback;
import com.dalmeria.cattorrent.transition.ArcPathMotion;
import com.dalmeria.cattorrent.transition.FadeTransition;
import com.dalmeria.cattorrent.interpolator.Interpolator;

/**
 * Enabled from construction. The first back press animates from the detail view back to the list
 * and then removes this callback, so later presses reach the next handler.
 */
public final class DetailsTransitionCallback extends BackCallback {

    public final View detailView;
    public final View listView;
    public final Interpolator interpolator;
    public final View container;
    public final View hiddenView;

    public DetailsTransitionCallback(Interpolator interpolator, View view, View view2, View view3, View view4) {
        super(true);

        this.interpolator = interpolator;
        this.detailView = view;
        this.listView = view2;
        this.container = view3;
        this.hiddenView = view4;
    }

    @Override // com.dalmeria.cattorrent.activity.BackCallback
    public final void handleOnBackPressed() {
        FadeTransition fadeTransition = new FadeTransition();

        fadeTransition.setDuration(300L);
        fadeTransition.transitionDirection = 0;
        fadeTransition.setPathMotion(new ArcPathMotion());
        fadeTransition.setInterpolator(this.interpolator);

        fadeTransition.startView = this.detailView;
        View view = this.listView;
        fadeTransition.endView = view;
        fadeTransition.addTarget(view);

        // The transition must start before the visibility changes so it animates them. 4
        // (INVISIBLE) hides the views but keeps their layout space.
        TransitionManager.beginDelayedTransition((CoordinatorLayout) this.container, fadeTransition);
        this.detailView.setVisibility(4);
        this.hiddenView.setVisibility(4);
        this.listView.setVisibility(0);
        remove();
    }
}
