/*
 * The type of owner depends on kind: a TorrentInfoFragment for 5, a FilesFragment for 9; other
 * kinds do nothing. Kind 5 writes the folder both to the fragment and to its listener, cast to
 * AddTorrentDialog. Kind 9 reuses ActivityResultTask.moveTorrentData but ignores its result and
 * asks no question afterwards.
 */
package com.dalmeria.cattorrent.tasks;

import android.net.Uri;

import com.dalmeria.cattorrent.alert.AlertDialogBuilder;
import com.dalmeria.cattorrent.details.FilesFragment;
import com.dalmeria.cattorrent.dialogs.DialogActionListener;
import com.dalmeria.cattorrent.dispatch.TaskDispatcher;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.storage.StorageUtils;
import com.dalmeria.cattorrent.torrentinfo.TorrentInfoFragment;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.piratecat.activities.AddTorrentDialog;
import com.piratecats.cattorrent.R;

import java.net.URISyntaxException;

/**
 * Folder-picker results, chosen by kind. Kind 5 is the add dialog's download folder. Kind 9 is the
 * files tab's "move to shared folder": the torrent's data moves to the picked folder, where other
 * apps can open its files.
 */
public final class ResultCallback implements com.dalmeria.cattorrent.h.ActivityResultCallback {

    public final int kind;
    public final Object owner;

    public ResultCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onActivityResult(Object result) {
        Uri uri = (Uri) result;
        // A cancelled pick gives null and changes nothing.
        if (uri == null) {
            return;
        }
        switch (kind) {
            case 5: {
                // The add dialog's info page: the torrent will go to the picked folder, shown with
                // its free space, and the user is asked whether new torrents should go there too
                // (DialogActionListener mode 1 saves it).
                TorrentInfoFragment fragment = (TorrentInfoFragment) owner;
                // Flag 3 grants both read and write, and as a persistable grant it keeps the
                // folder usable after restarts, by the time the torrent is added.
                fragment.requireContext().getContentResolver().takePersistableUriPermission(uri, 3);
                try {
                    fragment.downloadPath = HierarchicalUri.parse(uri.toString());
                } catch (URISyntaxException e) {
                    ErrorReporter.getInstance().report(e);
                    // A bad URI is reported, and the fragment keeps its old folder, since parse
                    // threw before the assignment; nothing below runs.
                    break;
                }
                ((AddTorrentDialog) fragment.listener).downloadDir = fragment.downloadPath;
                fragment.pathView.setText(StorageUtils.getDisplayPath(fragment.downloadPath));
                fragment.updateOpenButton();
                // Free space is looked up on a new thread rather than the main thread, through
                // TaskDispatcher with kind 8.
                new Thread(new TaskDispatcher(8, fragment, fragment.downloadPath), "FreeSpaceQuery").start();
                new AlertDialogBuilder(fragment.requireActivity())
                        .setMessage(R.string.set_default_download_folder)
                        .setPositiveButton(R.string.ok, new DialogActionListener(fragment, uri, 1))
                        .setNegativeButton(R.string.cancel, null)
                        .create().show();
                break;
            }
            case 9: {
                FilesFragment fragment = (FilesFragment) owner;
                // moveTorrentData also takes the persistable permission itself, and returns early
                // when no service is bound.
                ActivityResultTask.moveTorrentData(fragment, fragment.activity, fragment.infoHash, uri);
                break;
            }
        }
    }
}
