// Stand-in for the FastAdapter library's AbstractItem: a row of a FastAdapter list, which makes and binds its own view holder.
package com.dalmeria.cattorrent.listadapter;

import android.view.ViewGroup;

import com.dalmeria.cattorrent.recycler.ViewHolder;

import java.util.List;

public abstract class AbstractItem {
    // isSelected; subclasses use this field and declare no other
    public boolean selected;

    public abstract ViewHolder getViewHolder(ViewGroup parent);

    // Fills the holder's views; payloads is empty for a full bind, else the changed values.
    public abstract void bindView(ViewHolder holder, List<Object> payloads);
}
