// Stand-in for androidx.core WindowInsetsControllerCompat.Impl20 (below API 30): holds the view only.
package com.dalmeria.cattorrent.compat;

import android.view.View;

public class ErrorResponse {
    public final View view;

    public ErrorResponse(View view) {
        this.view = view;
    }
}
