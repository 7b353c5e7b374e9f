/*
 * Records a file's checkbox state in the adapter's shared selection array when the checkbox is
 * tapped. The adapter supplies the array, the file index and the checkbox. The adapter's listener
 * must be an AddTorrentDialog, because the array is handed to it again on every click.
 */
package com.dalmeria.cattorrent.torrentlist;

import android.view.View;
import android.widget.CheckBox;

import com.dalmeria.piratecat.activities.AddTorrentDialog;

/**
 * Click listener for checkbox which selects files for download
 */
public final class FileCheckListener implements View.OnClickListener {

    public final CheckBox checkBox;

    public final int position;

    public final FileTreeAdapter adapter;

    public FileCheckListener(FileTreeAdapter adapter, int position, CheckBox checkBox) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        boolean[] selectedFiles = adapter.selected;
        // The position is the torrent file index rather than the list row, so the entry keeps
        // tracking the same file after folder changes.
        selectedFiles[position] = checkBox.isChecked();
        ((AddTorrentDialog) adapter.listener).selectedFiles = selectedFiles;
    }
}
