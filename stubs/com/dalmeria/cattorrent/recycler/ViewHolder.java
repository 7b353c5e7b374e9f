// Stand-in for androidx RecyclerView.ViewHolder: holds one row's view and its adapter position.
package com.dalmeria.cattorrent.recycler;

import android.view.View;

public abstract class ViewHolder {
    public final View itemView;

    // Adapter position and view type of the row, kept current by the RecyclerView (-1: not in the list).
    public int layoutPosition = -1;
    public int itemViewType;

    public ViewHolder(View itemView) {
        if (itemView == null) {
            throw new IllegalArgumentException("itemView may not be null");
        }
        this.itemView = itemView;
    }

    /**
     * Returns layoutPosition alone in this stub. RecyclerView returns the pre-layout position when
     * one is set.
     */
    public final int getPosition() {
        return layoutPosition;
    }
}
