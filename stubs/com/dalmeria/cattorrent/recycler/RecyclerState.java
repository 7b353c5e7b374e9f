// Stand-in for androidx RecyclerView.State.
package com.dalmeria.cattorrent.recycler;

public class RecyclerState {
    public int itemCount;

    /**
     * Always itemCount in this stub. RecyclerView.State gives an adjusted count during pre-layout.
     */
    public int getItemCount() {
        return itemCount;
    }
}
