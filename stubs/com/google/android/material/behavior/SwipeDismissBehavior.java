// Stand-in for Material SwipeDismissBehavior (minified members): the swipe direction and canSwipeDismissView.
package com.google.android.material.behavior;

import android.view.View;

public class SwipeDismissBehavior {
    /** swipeDirection */
    public int B;

    /** canSwipeDismissView */
    public boolean w(View view) {
        return true;
    }
}
