// Stand-in for the FastAdapter library's ItemAdapter: one section of rows of a FastAdapter, kept in a ListHolder.
package com.dalmeria.cattorrent.listing;

import com.dalmeria.cattorrent.holders.ListHolder;
import com.dalmeria.cattorrent.listadapter.AbstractItem;
import com.dalmeria.cattorrent.listadapter.FastAdapter;

import java.util.Arrays;

public class ItemAdapter {
    // itemList
    public final ListHolder listHolder = new ListHolder();
    // fastAdapter: the adapter showing this section
    public FastAdapter adapter;
    // order: the place of this section among the FastAdapter's adapters
    public int index = -1;

    private int preItemCount() {
        return adapter != null ? adapter.positionOf(index) : 0;
    }

    public int getAdapterItemCount() {
        return listHolder.items.size();
    }

    // getAdapterItem: the row at a position of this section
    @SuppressWarnings("unchecked")
    public <Item> Item getItem(int position) {
        return (Item) listHolder.items.get(position);
    }

    // getAdapterPosition: the position of a row in this section, or -1
    public int getPosition(AbstractItem item) {
        // Finds the row by equals; FastAdapter's ItemAdapter looks it up by the item's identifier.
        return listHolder.items.indexOf(item);
    }

    // add
    public void addItems(AbstractItem[] items) {
        listHolder.addAll(Arrays.asList(items), preItemCount());
    }

    public void remove(int position) {
        listHolder.remove(position, preItemCount());
    }

    // Moves a row, as a drag reorders the list.
    public void move(int from, int to) {
        listHolder.move(from, to, preItemCount());
    }
}
