// Stand-in for the FastAdapter library's ISelectionListener: told when a row is selected or deselected.
package com.dalmeria.cattorrent.selection;

public interface SelectionListener<Item> {
    void onSelectionChanged(Item item, boolean selected);
}
