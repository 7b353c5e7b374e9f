// Stand-in for androidx.transition ViewUtilsApi19's transition-alpha calls.
package com.dalmeria.cattorrent.transition;

import android.view.View;

public final class ViewTransitionAlpha {
    private ViewTransitionAlpha() {
    }

    public static void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    public static float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }
}
