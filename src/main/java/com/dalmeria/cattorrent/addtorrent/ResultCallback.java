/*
 * Sends the outcome of an activity that the add dialog launched back to that dialog.
 */
package com.dalmeria.cattorrent.addtorrent;

import com.dalmeria.piratecat.activities.AddTorrentDialog;

/**
 * Result of the activity the add dialog starts for a result (kind 0, its activityLauncher). As with
 * the permission answer in onRequestPermissionsResult, an OK result loads the torrent again and a
 * cancelled one (null) closes the dialog.
 */
public final class ResultCallback implements com.dalmeria.cattorrent.h.ActivityResultCallback {

    public final int kind;

    public final AddTorrentDialog dialog;

    public ResultCallback(int kind, AddTorrentDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onActivityResult(Object result) {
        // Only null counts as cancelled: any non-null result, whatever its value, reloads the
        // torrent.
        if (result != null) {
            dialog.loadTorrent();
        } else {
            dialog.finish();
        }
    }
}
