// Stand-in for androidx.core WindowInsetsControllerCompat.Impl30: holds the view only.
package com.dalmeria.cattorrent.widget;

import android.view.View;

public class ViewController {
    public View view;

    public ViewController(View view) {
        this.view = view;
    }
}
