// Stand-in for androidx ViewCompat.setOnApplyWindowInsetsListener: hands a view's window insets to an InsetsListener.
package com.dalmeria.cattorrent.view;

import android.view.View;

import com.dalmeria.cattorrent.viewcompat.InsetsListener;

public final class InsetsCompat {

    private InsetsCompat() {
    }

    public static void setOnApplyInsets(View view, InsetsListener listener) {
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) ->
                listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets)).impl.insets);
        view.requestApplyInsets();
    }
}
