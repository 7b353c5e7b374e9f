/*
 * Handles the remove dialog's OK and Keep data buttons. Each one forwards its stored hashes to
 * RemoveTorrentDialog.removeTorrents: mode 0 passes removeData true, any other mode passes false.
 * If the hashes are null, the click does nothing and no RemoveCallback method runs.
 */
package com.dalmeria.cattorrent.dialogs2;

import android.content.DialogInterface;

import com.dalmeria.piratecat.Main;

public final class RemoveConfirmListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final RemoveTorrentDialog dialog;
    /**
     * Taken from the dialog's arguments when it was built, so it is null if those arguments held
     * no "infohash" array.
     */
    public final String[] infoHashes;
    public final Main main;

    public RemoveConfirmListener(RemoveTorrentDialog dialog, String[] infoHashes, Main main, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.infoHashes = infoHashes;
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Mode 0 removes the downloaded data as well, any other mode keeps it.
        switch (mode) {
            case 0:
                String[] removeHashes = this.infoHashes;
                if (removeHashes != null) {
                    this.dialog.removeTorrents(main, true, removeHashes);
                    return;
                } else {
                    return;
                }
            default:
                String[] keepHashes = this.infoHashes;
                if (keepHashes != null) {
                    // The Keep data button is built with mode 1 and ends up here, so the torrents
                    // go but their files stay.
                    this.dialog.removeTorrents(main, false, keepHashes);
                    return;
                } else {
                    return;
                }
        }
    }
}
