// Stand-in for androidx RecyclerView.LayoutManager: the parts the scrollbar and bounds helpers read.
package com.dalmeria.cattorrent.recyclerview;

import android.view.View;
import android.view.ViewGroup;

public class RecyclerLayoutManager {
    public ViewGroup recyclerView;
    public int height;
    public int width;

    public static int getPosition(View child) {
        return ((LayoutParamsCompat) child.getLayoutParams()).position;
    }

    /**
     * These edges, and start and end, are the child's own bounds in this stub. LayoutManager
     * widens them by the item decoration insets.
     */
    public static int getDecoratedTop(View child) {
        return child.getTop();
    }

    public static int getDecoratedBottom(View child) {
        return child.getBottom();
    }

    public static int getStart(View child) {
        return child.getLeft();
    }

    public static int getEnd(View child) {
        return child.getRight();
    }

    public int getChildCount() {
        return recyclerView != null ? recyclerView.getChildCount() : 0;
    }

    public View getChildAt(int index) {
        return recyclerView != null ? recyclerView.getChildAt(index) : null;
    }

    public int getPaddingTop() {
        return recyclerView != null ? recyclerView.getPaddingTop() : 0;
    }

    public int getPaddingBottom() {
        return recyclerView != null ? recyclerView.getPaddingBottom() : 0;
    }

    public int getLeftPadding() {
        return recyclerView != null ? recyclerView.getPaddingLeft() : 0;
    }

    public int getRightPadding() {
        return recyclerView != null ? recyclerView.getPaddingRight() : 0;
    }
}
