// Stand-in for androidx.core WindowInsetsControllerCompat.Impl20 (below API 30): holds the view only.
package com.dalmeria.cattorrent.compat;

import android.view.View;

public class WindowInsetsControllerImpl20 {
    public final View view;

    public WindowInsetsControllerImpl20(View view) {
        this.view = view;
    }
}
