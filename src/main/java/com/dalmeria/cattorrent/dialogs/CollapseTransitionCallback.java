/*
 * Back-press handler that closes an open panel. It hides the panel and the scrim and shows the
 * button again, animated by a FadeTransition that runs along an arc from the panel to the button.
 * The views and the interpolator are fixed at construction and read once, in handleOnBackPressed.
 */
package com.dalmeria.cattorrent.dialogs;

import android.transition.TransitionManager;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalmeria.cattorrent.activity.BackCallback;
import com.dalmeria.cattorrent.transition.ArcPathMotion;
import com.dalmeria.cattorrent.transition.FadeTransition;
import com.dalmeria.cattorrent.interpolator.Interpolator;

/**
 * Enabled from construction. The first back press animates from the panel back to the button
 * and then removes this callback, so later presses reach the next handler.
 */
public final class CollapseTransitionCallback extends BackCallback {

    public final View panelView;
    public final View buttonView;
    public final Interpolator interpolator;
    public final View container;
    public final View scrimView;

    public CollapseTransitionCallback(Interpolator interpolator, View panelView, View buttonView, View container, View scrimView) {
        super(true);

        this.interpolator = interpolator;
        this.panelView = panelView;
        this.buttonView = buttonView;
        this.container = container;
        this.scrimView = scrimView;
    }

    @Override // com.dalmeria.cattorrent.activity.BackCallback
    public final void handleOnBackPressed() {
        FadeTransition fadeTransition = new FadeTransition();

        // The animation lasts 300 ms, and the interpolator given at construction eases the move
        // along the arc path.
        fadeTransition.setDuration(300L);
        fadeTransition.transitionDirection = 0;
        fadeTransition.setPathMotion(new ArcPathMotion());
        fadeTransition.setInterpolator(this.interpolator);

        // The panel is the start view and the button the end view. Only the button is added as a
        // target, so the transition runs on that view alone.
        fadeTransition.startView = this.panelView;
        View view = this.buttonView;
        fadeTransition.endView = view;
        fadeTransition.addTarget(view);

        // The transition must start before the visibility changes so it animates them. 4
        // (INVISIBLE) hides the views but keeps their layout space.
        TransitionManager.beginDelayedTransition((CoordinatorLayout) this.container, fadeTransition);
        this.panelView.setVisibility(View.INVISIBLE);
        this.scrimView.setVisibility(View.INVISIBLE);
        this.buttonView.setVisibility(View.VISIBLE);
        // remove() comes after the visibility changes, so this instance handles exactly one back
        // press.
        remove();
    }
}
