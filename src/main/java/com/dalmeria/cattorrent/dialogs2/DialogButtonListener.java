/*
 * Handles dialog button clicks for one of two owners, chosen by mode. In mode 0 the owner is a
 * RemoveTorrentDialog: the dialog is dismissed and its RemoveCallback hears of the cancel. In any
 * other mode the owner is a FileTreeAdapter: every file under its entries is marked or unmarked,
 * the shared flag array is handed to the AddTorrentDialog, and the list is redrawn. The owner's
 * type must match the mode, or the cast throws ClassCastException.
 */
package com.dalmeria.cattorrent.dialogs2;

import android.content.DialogInterface;

import com.dalmeria.cattorrent.torrentlist.FileTreeAdapter;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;
import com.dalmeria.cattorrent.tree.TorrentNode;
import com.dalmeria.piratecat.activities.AddTorrentDialog;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object owner;

    public DialogButtonListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 is the cancel button of the remove dialog; otherwise it is the
        // select-all / select-none choice of the file tree.
        switch (mode) {
            case 0:
                // Cancel is wired with dismiss, and a plain dismiss does not fire the dialog's
                // onCancel, so onCancelled is called here instead. That way it runs only once.
                RemoveTorrentDialog removeTorrentDialog = (RemoveTorrentDialog) owner;
                dialog.dismiss();
                RemoveCallback removeCallback = removeTorrentDialog.callback;
                if (removeCallback != null) {
                    removeCallback.onCancelled();
                }
                return;
            default:
                FileTreeAdapter fileTreeAdapter = (FileTreeAdapter) owner;
                // The positive button selects all visible files; any other button clears them.
                boolean select = which == DialogInterface.BUTTON_POSITIVE;
                // The flags are changed in place, so the adapter and the AddTorrentDialog end up
                // holding the same array.
                boolean[] selected = fileTreeAdapter.selected;
                ImmutableList list = fileTreeAdapter.entries;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    // collectIndices yields the file indices under each node. For example, two
                    // entries with indices [0, 1] and [3] set flags 0, 1 and 3, leave flag 2 as it
                    // was, and throw if an index reaches selected.length.
                    UnmodifiableListIterator it = ((TorrentNode) list.get(i)).collectIndices().listIterator(0);
                    while (it.hasNext()) {
                        selected[((Integer) it.next()).intValue()] = select;
                    }
                }
                // The adapter's listener must be an AddTorrentDialog, otherwise this cast throws.
                AddTorrentDialog addTorrentDialog = (AddTorrentDialog) fileTreeAdapter.listener;
                addTorrentDialog.selectedFiles = selected;
                // Redraws the rows so their checkboxes show the new flags.
                fileTreeAdapter.notifyDataSetChanged();
                return;
        }
    }
}
