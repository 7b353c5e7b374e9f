/*
 * Handles presses on torrent rows, with kind 0 meaning a long press and any other kind a plain
 * click. A long press finds the ViewHolder for the touched view, falling back to the item view
 * that contains it, and starts a drag through the fragment's item touch helper. A click is ignored
 * during a drag or while the activity is finishing. In selection mode a click changes the
 * selection, and otherwise it opens a details fragment for the row's info hash on the back stack.
 */
package com.dalmeria.cattorrent.dialogs;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.recycler.ViewHolder;
import com.dalmeria.cattorrent.torrentlist.TorrentRow;
import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.fragment.FragmentManagerHost;
import com.dalmeria.cattorrent.fragment.FragmentTransactionBuilder;
import com.dalmeria.cattorrent.appset.AdapterSlot;
import com.dalmeria.cattorrent.listing.ItemAdapter;
import com.dalmeria.cattorrent.selection.SelectionListener;
import com.dalmeria.cattorrent.selection.SelectExtension;
import com.dalmeria.cattorrent.listeners.ItemClickListener;
import com.dalmeria.cattorrent.details.TorrentDetailsFragment;
import com.piratecats.cattorrent.R;

public final class TorrentClickListener implements ItemClickListener<TorrentRow> {
    /**
     * 0 selects the long-press drag branch, and every other value selects the click branch.
     */
    public final int kind;

    public final TorrentListFragment fragment;

    public TorrentClickListener(TorrentListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // com.dalmeria.cattorrent.listeners.ItemClickListener
    public final void onItemAction(View v, ItemAdapter adapter, TorrentRow row, Integer position) {
        switch (this.kind) {
            case 0:

                Log.i("TorrentList", "onLongClick at position: " + position + ", v class: " + v.getClass().getSimpleName());
                try {
                    TorrentListFragment fragment = this.fragment;
                    // Both the touch helper and the list must exist. If either is missing, the
                    // code logs which one is null and returns without dragging.
                    if (fragment.itemTouchHelper != null && fragment.recyclerView != null) {
                        ViewHolder holder = fragment.recyclerView.getChildViewHolder(v);
                        if (holder != null) {
                            fragment.itemTouchHelper.startDrag(holder);
                        } else {
                            // The touched view may be a child of the item view.
                            RecyclerView recyclerView = fragment.recyclerView;
                            // This is null when v does not sit inside any item, and in that case
                            // no drag starts.
                            View itemView = recyclerView.findContainingItemView(v);
                            ViewHolder parentHolder = itemView != null ? recyclerView.getChildViewHolder(itemView) : null;
                            if (parentHolder != null) {
                                fragment.itemTouchHelper.startDrag(parentHolder);
                            }
                        }
                        return;
                    }
                    StringBuilder sb = new StringBuilder("itemTouchHelper is ");

                    sb.append(fragment.itemTouchHelper == null ? "null" : "not null");
                    sb.append(", recyclerViewRef is ");
                    sb.append(fragment.recyclerView == null ? "null" : "not null");
                    Log.e("TorrentList", sb.toString());
                    return;
                } catch (Exception e) {
                    Log.e("TorrentList", "Exception in onLongClickListener", e);
                    return;
                }
            default:

                Log.i("TorrentList", "onClick at position: " + position);
                TorrentListFragment listFragment = this.fragment;
                // dragging is true while a drag is active and is cleared in
                // SwipeTouchCallback.clearView. Taps are ignored until then.
                if (listFragment.dragging) {
                    Log.i("TorrentList", "Ignoring click during drag");
                    return;
                }
                // While actionMode is set, a tap changes the selection instead of opening
                // details. A selected row is toggled; an unselected row is marked selected,
                // redrawn with payload 1 and passed to the listener.
                if (listFragment.actionMode != null) {
                    SelectExtension selection = listFragment.selectExtension;
                    // Unboxing the Integer position throws NullPointerException if it is null.
                    int i = position;

                    // A missing row, or a row that is not selected, falls through to the select
                    // path below.
                    TorrentRow clickedRow = selection.adapter.getRow(i);
                    if (clickedRow != null && clickedRow.selected) {
                        TorrentRow torrentRow2 = selection.adapter.getRow(i);
                        if (torrentRow2 != null) {
                            selection.toggleSelection(torrentRow2, i);
                        }
                        return;
                    }
                    // The slot must hold both the row and its adapter before the row is marked
                    // selected.
                    AdapterSlot slot = selection.adapter.getSlot(i);

                    TorrentRow torrentRow = (TorrentRow) slot.item;
                    if (torrentRow != null && ((ItemAdapter) slot.adapter) != null) {
                        torrentRow.selected = true;
                        selection.adapter.changeNotifier.notifyItemChanged(i, 1, null);
                        SelectionListener listener = selection.listener;
                        if (listener != null) {
                            // The listener is told that the row is now selected.
                            listener.onSelectionChanged(torrentRow, true);
                        }
                    }
                    return;
                }
                // No transaction is started once the activity is finishing.
                if (listFragment.mainActivity.isFinishing()) {
                    Log.i("TorrentList", "Ignoring click - main finishing");
                    return;
                }
                Log.i("TorrentList", "Proceeding with click handling");
                FragmentManagerHost fragmentManagerHost = listFragment.mainActivity.getSupportFragmentManager();
                FragmentTransactionBuilder fragmentTransactionBuilder = new FragmentTransactionBuilder(fragmentManagerHost);

                // The details fragment gets the row's info hash under the "INFO_HASH" key.
                String infoHash = row.info.infoHash;
                BaseFragment torrentDetailsFragment = new TorrentDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("INFO_HASH", infoHash);
                torrentDetailsFragment.setArguments(bundle);
                try {
                    // The enter and exit animations play when details open, and the pop animations
                    // play when back navigation closes it.
                    fragmentTransactionBuilder.enterAnim = R.anim.pull_in_right;
                    fragmentTransactionBuilder.exitAnim = R.anim.push_out_left;
                    fragmentTransactionBuilder.popEnterAnim = R.anim.pull_in_left;
                    fragmentTransactionBuilder.popExitAnim = R.anim.push_out_right;
                    // The details fragment is added with the tag "details" on top of the list, not
                    // in place of it.
                    fragmentTransactionBuilder.add(torrentDetailsFragment, "details");
                    if (!fragmentTransactionBuilder.allowAddToBackStack) {
                        throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                    }
                    // The back stack entry is named "Details", so pressing back pops the details
                    // view.
                    fragmentTransactionBuilder.addToBackStack = true;
                    fragmentTransactionBuilder.name = "Details";
                    fragmentTransactionBuilder.commit(false);
                    return;
                } catch (IllegalStateException e) {
                    ErrorReporter.getInstance().report(e);

                    return;
                }
        }
    }
}
