/*
 * Handles a tap in the torrent file list, which the adapter shows one folder level at a time
 * through its currentPath. An entry with children is a folder, and its name is appended to
 * currentPath. A childless entry either moves up one level or is a file. A file is opened from the
 * download folder, or, when that folder is in private storage, a dialog offers to move it to a
 * shared folder. With no TorrentService bound, the tap is ignored.
 */
package com.dalmeria.cattorrent.details;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalmeria.cattorrent.adapter.TorrentFileAdapter;
import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.alert.AlertDialogBuilder;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.files.FileEntry;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.cattorrent.storage.StorageUtils;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.cattorrent.util.BitUtil;
import com.google.common.collect.ImmutableList;
import com.dalmeria.piratecat.App;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.service.TorrentService;
import com.piratecats.cattorrent.R;

import j$.util.DesugarCollections;

import java.io.IOException;
import java.util.Collections;

public final class FileListItemClickListener implements AdapterView.OnItemClickListener {

    public final FilesFragment fragment;

    public FileListItemClickListener(FilesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Torrent torrent;
        TorrentManager torrentManager;
        TorrentService torrentService = fragment.activity.torrentService;
        FileEntry fileEntry;
        if (torrentService != null) {
            fileEntry = fragment.adapter.getItem(position);
            // Entries with no children are leaves: either the up row or a file.
            if (DesugarCollections.unmodifiableCollection(fileEntry.children.values()).isEmpty()) {
                if (BitUtil.equal(3, fileEntry.type)) {
                    // Go one level up
                    TorrentFileAdapter adapter = fragment.adapter;
                    // Drops the last segment: ["movies", "extras"] becomes ["movies"], and a path
                    // of one or zero segments becomes empty.
                    adapter.currentPath = (adapter.currentPath.size() > 1)
                            ? ImmutableList.copyOf(adapter.currentPath.subList(0, adapter.currentPath.size()
                            - 1)) : Collections.EMPTY_LIST;
                    adapter.refresh();
                    return;
                }
                String infoHash = fragment.infoHash;
                // The metainfo maps the entry's index to a file path; without a client or a
                // manager for the hash, the tap does nothing.
                if (torrentService.client != null && (torrentManager = torrentService.client
                        .getTorrent(infoHash)) != null) {
                    torrent = torrentManager.metainfo;
                } else {
                    torrent = null;
                }
                MultiRoleWrapper multiRoleWrapper = App.getInstance().fileStorage;
                TorrentInfo torrentInfo = torrentService.getTorrentInfo(infoHash);
                // Both the metainfo and the service's snapshot must exist, since the snapshot
                // supplies the download folder.
                if (torrent != null && torrentInfo != null) {
                    try {
                        HierarchicalUri hierarchicalUri = torrentInfo.downloadPath;
                        // Files in private storage are not opened directly; the dialog's positive
                        // button runs FileListDialogClickListener type 1, which launches the
                        // fragment's result launcher.
                        if (StorageUtils.isPrivateStorage(hierarchicalUri)) {
                            Main activity = fragment.activity;
                            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                            builder.setTitle(R.string.cant_open_file);
                            builder.setMessage(R.string.private_storage_cant_open);
                            builder.setPositiveButton(R.string.move_to_shared_folder,
                                    new FileListDialogClickListener(this.fragment, 1));
                            builder.setNegativeButton(R.string.cancel, null);
                            builder.create().show();
                        } else {
                            FilesFragment filesFragment = fragment;
                            // Resolves the torrent's path for this entry index inside the download
                            // folder through the app's file storage.
                            filesFragment.openFile(multiRoleWrapper
                                    .resolveDocumentChild(hierarchicalUri,
                                            torrent.getFilePath(fileEntry.index), false));
                        }
                    } catch (IOException exception) {
                        // The try covers both resolving and opening; on IOException the user only
                        // sees a short toast.
                        Log.e("INTENT", "Couldn't execute file", exception);
                        Toast.makeText(fragment.getContext(), "Can't open file", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            } else {
                // Enter the folder
                TorrentFileAdapter adapter = fragment.adapter;
                fileEntry = adapter.getItem(position);
                String name = fileEntry.name;
                // Builds a new list rather than changing the current one: ["movies"] plus "extras"
                // gives ["movies", "extras"].
                ImmutableList.Builder pathBuilder = ImmutableList.builder();
                pathBuilder.addAll(adapter.currentPath);
                pathBuilder.add(name);
                adapter.currentPath = pathBuilder.build();
                adapter.refresh();
            }
        }
    }
}
