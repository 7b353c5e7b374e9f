// Stand-in for the androidx/Material inset listeners: kind 5 pads a screen's root by the system bars, kind 16 pads a navigation view's top by the status bar.
package com.dalmeria.cattorrent.insets;

import android.view.View;
import android.view.WindowInsets;

import com.dalmeria.cattorrent.view.WindowInsetsCompat;
import com.dalmeria.cattorrent.viewcompat.InsetsListener;

public final class ViewInsetsListener implements InsetsListener {

    public final int kind;

    public ViewInsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsets raw = insets.impl.insets;
        if (raw != null) {
            if (kind == 5) {
                view.setPadding(raw.getSystemWindowInsetLeft(), raw.getSystemWindowInsetTop(),
                        raw.getSystemWindowInsetRight(), raw.getSystemWindowInsetBottom());
            } else {
                view.setPadding(view.getPaddingLeft(), raw.getSystemWindowInsetTop(),
                        view.getPaddingRight(), view.getPaddingBottom());
            }
        }
        return insets;
    }
}
