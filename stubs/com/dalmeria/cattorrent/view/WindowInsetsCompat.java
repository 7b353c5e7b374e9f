// Stand-in for androidx.core WindowInsetsCompat over the framework WindowInsets.
package com.dalmeria.cattorrent.view;

import android.view.WindowInsets;

import java.util.Objects;

public class WindowInsetsCompat {
    public final WindowInsetsImpl impl;

    public WindowInsetsCompat(WindowInsets insets) {
        this.impl = new WindowInsetsImpl(insets);
    }

    public int getTopInset() {
        return impl.insets == null ? 0 : impl.insets.getSystemWindowInsetTop();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WindowInsetsCompat && Objects.equals(impl.insets, ((WindowInsetsCompat) other).impl.insets);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(impl.insets);
    }
}
