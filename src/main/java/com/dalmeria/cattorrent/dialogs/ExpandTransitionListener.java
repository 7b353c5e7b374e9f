/*
 * Expands a collapsed view into its full panel on click. It uses an arc-path fade, shows a scrim
 * and hides the source view, then registers a back-press callback that runs the reverse collapse.
 * Because the callback is tied to the fragment's view lifecycle, it is removed together with the
 * view.
 */
package com.dalmeria.cattorrent.dialogs;

import android.transition.TransitionManager;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalmeria.cattorrent.activity.OnBackPressedDispatcher;
import com.dalmeria.cattorrent.fragment.ViewLifecycleOwner;
import com.dalmeria.cattorrent.interpolator.Interpolator;
import com.dalmeria.cattorrent.transition.ArcPathMotion;
import com.dalmeria.cattorrent.transition.FadeTransition;

public final class ExpandTransitionListener implements View.OnClickListener {
    public final TorrentListFragment fragment;
    public final Interpolator interpolator;
    public final View hiddenView;
    public final View shownView;
    public final View rootLayout;
    public final View scrimView;

    public ExpandTransitionListener(TorrentListFragment fragment, Interpolator interpolator, View hiddenView, View shownView, View rootLayout, View scrimView) {
        this.fragment = fragment;
        this.interpolator = interpolator;
        this.hiddenView = hiddenView;
        this.shownView = shownView;
        this.rootLayout = rootLayout;
        this.scrimView = scrimView;
    }

    @Override
    public final void onClick(View v) {
        FadeTransition fadeTransition = new FadeTransition();
        // The expansion lasts 300 ms. scrimColor 0 adds no colour overlay inside the transition;
        // the separate scrimView supplies the dimming.
        fadeTransition.setDuration(300);
        fadeTransition.setPathMotion(new ArcPathMotion());
        fadeTransition.scrimColor = 0;
        fadeTransition.setInterpolator(interpolator);
        fadeTransition.startView = hiddenView;
        fadeTransition.endView = shownView;
        // Only the shown view is animated. beginDelayedTransition records the current state, so
        // the visibility changes below must follow it in the same frame for the change to animate.
        fadeTransition.addTarget(shownView);
        // rootLayout must be a CoordinatorLayout, or this cast throws before anything changes.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootLayout;
        TransitionManager.beginDelayedTransition(coordinatorLayout, fadeTransition);
        shownView.setVisibility(View.VISIBLE);
        scrimView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the source view's space in the layout, so nothing
        // around it shifts.
        hiddenView.setVisibility(View.INVISIBLE);
        // the back press reverses the expansion while the view exists
        OnBackPressedDispatcher dispatcher = fragment.requireActivity().getOnBackPressedDispatcher();
        ViewLifecycleOwner viewLifecycleOwner = fragment.viewLifecycleOwner;
        // A null owner means the fragment's view is not created yet or is already destroyed, so no
        // back callback can be scoped to it.
        if (viewLifecycleOwner != null) {
            // The shown and hidden views are passed in swapped order, so the collapse animates
            // from the open panel back to the source view.
            dispatcher.addCallback(new CollapseTransitionCallback(interpolator, shownView, hiddenView, rootLayout, scrimView), viewLifecycleOwner);
            return;
        }
        throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
    }
}
