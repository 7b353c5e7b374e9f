// Stand-in for the FastAdapter library's DefaultItemListImpl: the rows of an ItemAdapter, telling its FastAdapter of each change.
package com.dalmeria.cattorrent.holders;

import com.dalmeria.cattorrent.listadapter.FastAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ListHolder {
    // _items
    public final ArrayList items = new ArrayList();
    // fastAdapter
    public FastAdapter adapter;

    // preItemCount is the FastAdapter position of the first row of this list.
    public void addAll(List<?> newItems, int preItemCount) {
        int start = items.size();
        items.addAll(newItems);
        if (adapter != null) {
            adapter.notifyRangeInserted(preItemCount + start, newItems.size());
        }
    }

    public void remove(int position, int preItemCount) {
        items.remove(position);
        if (adapter != null) {
            adapter.notifyRangeRemoved(preItemCount + position, 1);
        }
    }

    public void move(int from, int to, int preItemCount) {
        items.add(to, items.remove(from));
        if (adapter != null) {
            adapter.notifyItemMoved(preItemCount + from, preItemCount + to);
        }
    }
}
