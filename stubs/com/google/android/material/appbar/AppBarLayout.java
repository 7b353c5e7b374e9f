// Stand-in for Material AppBarLayout: a vertical LinearLayout holding the toolbar, with the insets and status-bar foreground its insets listener reads.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalmeria.cattorrent.view.WindowInsetsCompat;

public class AppBarLayout extends LinearLayout {

    public WindowInsetsCompat lastInsets;
    public Drawable statusBarForeground;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public final int getTopInset() {
        return lastInsets != null ? lastInsets.getTopInset() : 0;
    }
}
