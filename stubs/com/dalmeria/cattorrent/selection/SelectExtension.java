// Stand-in for the FastAdapter library's SelectExtension: selects rows of a FastAdapter and tells its listener.
package com.dalmeria.cattorrent.selection;

import com.dalmeria.cattorrent.collection.ArraySet;
import com.dalmeria.cattorrent.listadapter.AbstractItem;
import com.dalmeria.cattorrent.listadapter.ExtensionEntry;
import com.dalmeria.cattorrent.listadapter.FastAdapter;

public final class SelectExtension implements ExtensionEntry {
    // fastAdapter
    public final FastAdapter adapter;
    // isSelectable
    public boolean enabled;
    public boolean multiSelect;
    // selectionListener
    public SelectionListener listener;

    public SelectExtension(FastAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Sub-items aren't walked, unlike the library's recursive collection.
     */
    @SuppressWarnings("unchecked")
    public ArraySet getSelectedItems() {
        ArraySet selected = new ArraySet(0);
        for (int i = 0; i < adapter.itemCount; i++) {
            AbstractItem item = adapter.getRow(i);
            if (item != null && item.selected) {
                selected.add(item);
            }
        }
        return selected;
    }

    // A position of -1 leaves the row's view to be redrawn by the caller.
    @SuppressWarnings("unchecked")
    public void deselect(AbstractItem item, int position) {
        item.selected = false;
        if (position >= 0) {
            adapter.notifyItemChanged(position, 1, null);
        }
        if (listener != null) {
            listener.onSelectionChanged(item, false);
        }
    }

    /**
     * Unlike the library, enabled and multiSelect are never read, so other rows stay selected and
     * any item can be selected.
     */
    @SuppressWarnings("unchecked")
    public void toggleSelection(AbstractItem item, int position) {
        if (item.selected) {
            deselect(item, position);
            return;
        }
        item.selected = true;
        adapter.notifyItemChanged(position, 1, null);
        if (listener != null) {
            listener.onSelectionChanged(item, true);
        }
    }
}
