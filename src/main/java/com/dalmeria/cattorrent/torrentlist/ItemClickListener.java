/*
 * Handles clicks for three lists, chosen by mode, with the untyped first and second values cast to
 * match the mode. Mode 0 opens a folder in a FileTreeAdapter from a TorrentNode, and mode 1 opens
 * one in a TorrentFileAdapter from a FileEntry; both append the folder name to the current path.
 * Any other mode handles a torrent list row. It reads the FastAdapter and the TorrentRow from the
 * row's view tags and finds the row's state. It then either passes the click to the adapter's
 * click listener or toggles the row's selection through the enabled select extensions.
 */
package com.dalmeria.cattorrent.torrentlist;

import android.util.SparseArray;
import android.view.View;

import com.dalmeria.cattorrent.listing.ItemAdapter;
import kotlin.jvm.internal.Intrinsics;
import com.dalmeria.cattorrent.collection.ExtensionIterator;
import com.dalmeria.cattorrent.collection.ExtensionMap;
import com.dalmeria.cattorrent.collection.ArraySet;
import com.dalmeria.cattorrent.dialogs.TorrentClickListener;
import com.dalmeria.cattorrent.dialogs.TorrentListCallbacks;
import com.dalmeria.cattorrent.files.FileEntry;
import com.google.common.collect.ImmutableList;
import com.dalmeria.cattorrent.hooks.ClickableItem;
import com.dalmeria.cattorrent.listadapter.ClickHook;
import com.dalmeria.cattorrent.listadapter.ExtensionEntry;
import com.dalmeria.cattorrent.listadapter.FastAdapter;
import com.dalmeria.cattorrent.recycler.ViewHolder;
import com.dalmeria.cattorrent.selection.SelectExtension;
import com.dalmeria.cattorrent.settings.ConfigProvider;
import com.dalmeria.cattorrent.adapter.TorrentFileAdapter;
import com.dalmeria.cattorrent.tree.TorrentNode;
import com.dalmeria.cattorrent.appset.AdapterSlot;
import com.piratecats.cattorrent.R;

import java.util.Iterator;

/**
 * Click listener shared by the file lists and the torrent list items, chosen by mode.
 */
public final class ItemClickListener implements View.OnClickListener {
  public final int mode;
  /**
   * Holds the adapter or view holder for the mode, while second holds the clicked node, entry or
   * clickable.
   */
  public final Object first;
  public final Object second;

  public ItemClickListener(int mode, Object first, Object second) {
    this.mode = mode;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0:
        FileTreeAdapter treeAdapter = (FileTreeAdapter) first;
        TorrentNode child = (TorrentNode) second;

        ImmutableList.Builder treePathBuilder = ImmutableList.builder();
        treePathBuilder.addAll(treeAdapter.currentPath);
        treePathBuilder.add(child.getName());
        // navigateTo rebuilds the entries and redraws the list, so nothing more is needed here.
        treeAdapter.navigateTo(treePathBuilder.build());
        break;
      case 1:
        TorrentFileAdapter fileAdapter = (TorrentFileAdapter) first;
        String folderName = ((FileEntry) second).name;

        ImmutableList.Builder filePathBuilder = ImmutableList.builder();
        filePathBuilder.addAll(fileAdapter.currentPath);
        filePathBuilder.add(folderName);
        // The path is assigned directly, so refresh must follow for the new folder to appear.
        fileAdapter.currentPath = filePathBuilder.build();
        fileAdapter.refresh();
        break;
      default:
        ViewHolder holder = (TorrentItem) first;
        ClickableItem clickable = (ClickableItem) second;

        // A null clickable throws here, before any tag is read.
        Intrinsics.checkNotNullParameter(clickable, "$this_attachToView");
        View itemView = holder.itemView;
        Object adapterTag = itemView.getTag(R.id.fastadapter_item_adapter);
        // The row's view carries its FastAdapter as a tag; without one, the click is ignored.
        FastAdapter adapter = adapterTag instanceof FastAdapter ? (FastAdapter) adapterTag : null;

        if (adapter == null) {
          return;
        }

        int position = holder.getPosition();
        // A position of -1 is taken as no position, and the click is dropped.
        if (position == -1) {
          return;
        }

        Object itemTag = itemView.getTag(R.id.fastadapter_item);
        TorrentRow item = itemTag instanceof TorrentRow ? (TorrentRow) itemTag : null;

        if (item == null) {
          return;
        }

        ClickHook clickHook = (ClickHook) clickable;

        Intrinsics.checkNotNullExpressionValue(view, "v");
        ItemAdapter state = null;
        // The state is only looked up for positions inside the adapter's item count. Otherwise it
        // stays null and the click does nothing more.
        if (position >= 0 && position < adapter.itemCount) {
          SparseArray states = adapter.states;
          int index = ConfigProvider.indexOfKeyOrInsertion(states, position);
          state = (ItemAdapter) states.valueAt(index);
        }

        if (state != null) {
          // A click listener set on the adapter takes the click, and the selection logic below is
          // skipped.
          TorrentClickListener clickListener = (TorrentClickListener) adapter.clickListener;
          if (clickListener != null) {
            clickListener.onItemAction(view, state, item, position);
            return;
          }

          // Otherwise every extension is visited and cast to SelectExtension, and the method
          // returns once the iterator runs out.
          Iterator iterator = ((ExtensionMap) adapter.extensions.values()).iterator();
          while (true) {
            ExtensionIterator extensionIterator = (ExtensionIterator) iterator;
            if (!extensionIterator.hasNext()) {
              return;
            }
            SelectExtension ext = (SelectExtension) (ExtensionEntry) extensionIterator.next();

            if (ext.enabled) {
              FastAdapter extAdapter = ext.adapter;
              // Read before any other row changes, so the toggle below uses the clicked row's
              // state at click time.
              boolean clickedSelected = item.selected;
              if (!ext.multiSelect) {
                // Without multi-select every other selected row gets deselected
                ArraySet set = new ArraySet(0);

                int itemCount = extAdapter.itemCount;
                for (int i = 0; i < itemCount; i++) {
                  AdapterSlot slot = extAdapter.getSlot(i);
                  TorrentRow row = (TorrentRow) slot.item;
                  if (row != null && (ItemAdapter) slot.adapter != null && row.selected) {
                    set.add(row);
                  }
                }

                // The clicked row is removed so it is not deselected with the others. Rows are
                // collected first and deselected in a second pass, which keeps the scan separate
                // from the changes.
                set.remove(item);

                itemCount = extAdapter.itemCount;
                for (int i = 0; i < itemCount; i++) {
                  AdapterSlot slot = extAdapter.getSlot(i);
                  TorrentRow row = (TorrentRow) slot.item;
                  if (row != null && (ItemAdapter) slot.adapter != null && set.contains(row)) {
                    ext.deselect(row, i);
                  }
                }
              }

              // Toggles the row: a selected row becomes unselected and the other way round, and
              // the view's selected state follows.
              boolean shouldSelectSelf = !clickedSelected;
              item.selected = shouldSelectSelf;
              view.setSelected(shouldSelectSelf);

              TorrentListCallbacks callbacks = (TorrentListCallbacks) ext.listener;
              if (callbacks != null) {
                // The extension's listener, if there is one, receives the row's new state.
                callbacks.onSelectionChanged(item, shouldSelectSelf);
              }
            }
          }
        }
        break;
    }
  }
}
