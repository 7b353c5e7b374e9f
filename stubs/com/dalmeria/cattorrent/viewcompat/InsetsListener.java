// Stand-in for androidx OnApplyWindowInsetsListener.
package com.dalmeria.cattorrent.viewcompat;

import android.view.View;

import com.dalmeria.cattorrent.view.WindowInsetsCompat;

public interface InsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
