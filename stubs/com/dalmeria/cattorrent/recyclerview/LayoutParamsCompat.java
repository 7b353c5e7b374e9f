// Stand-in for androidx RecyclerView.LayoutParams: margins plus the adapter position of the child.
package com.dalmeria.cattorrent.recyclerview;

import android.view.ViewGroup;

public class LayoutParamsCompat extends ViewGroup.MarginLayoutParams {
    public int position = -1;

    public LayoutParamsCompat(int width, int height) {
        super(width, height);
    }
}
