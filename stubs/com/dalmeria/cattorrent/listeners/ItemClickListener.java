// Stand-in for the FastAdapter library's ClickListener: told of a click or long click on a row.
package com.dalmeria.cattorrent.listeners;

import android.view.View;

import com.dalmeria.cattorrent.listing.ItemAdapter;

public interface ItemClickListener<Item> {
    void onItemAction(View v, ItemAdapter adapter, Item item, Integer position);
}
