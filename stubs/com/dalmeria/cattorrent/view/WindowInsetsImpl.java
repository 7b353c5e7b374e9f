// Stand-in for androidx.core WindowInsetsCompat.Impl: whether the insets were consumed.
package com.dalmeria.cattorrent.view;

import android.view.WindowInsets;

public class WindowInsetsImpl {
    public final WindowInsets insets;

    public WindowInsetsImpl(WindowInsets insets) {
        this.insets = insets;
    }

    public boolean isConsumed() {
        return insets == null || insets.isConsumed();
    }
}
