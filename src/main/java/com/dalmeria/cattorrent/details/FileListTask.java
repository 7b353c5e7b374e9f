/*
 * Runnable that keeps the file list of a FilesFragment in step with the torrent, with type
 * selecting the step. Type 0 redraws the list if the fragment is added. Type 1 only posts a type 2
 * task to the UI thread, so it can run from any thread. Type 2 reads the root FileEntry from the
 * piece manager's file progress slot, installs it in the adapter when it changed, and redraws.
 */
package com.dalmeria.cattorrent.details;

import com.dalmeria.cattorrent.adapter.TorrentFileAdapter;
import com.dalmeria.cattorrent.appset.AdapterSlot;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.files.FileEntry;
import com.dalmeria.piratecat.service.TorrentService;

public final class FileListTask implements Runnable {

    public final int type;

    public final FilesFragment fragment;

    public FileListTask(FilesFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch(type){
            case 0: {
                FilesFragment filesFragment = fragment;
                if (filesFragment.isAdded()) {
                    filesFragment.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 1: {
                FilesFragment filesFragment = fragment;
                filesFragment.activity.runOnUiThread(new FileListTask(filesFragment, 2));
                break;
            }
            default: {
                TorrentService torrentService = fragment.activity.torrentService;
                if (torrentService != null) {
                    FilesFragment filesFragment = fragment;
                    if (filesFragment.isAdded()) {
                        TorrentFileAdapter adapter = filesFragment.adapter;
                        String hash = filesFragment.infoHash;
                        FileEntry fileEntry = null;
                        // With no client or no manager for the hash, fileEntry stays null and the
                        // adapter's root is cleared.
                        TorrentManager manager = torrentService.client != null ? torrentService.client
                                .getTorrent(hash) : null;
                        if (manager != null) {
                            AdapterSlot slot = manager.pieceManager.fileProgress;
                            if (slot != null) {
                                fileEntry = (FileEntry) slot.item;
                            }
                        }
                        // Compared by reference: the same root object skips the adapter's refresh,
                        // while a different or null root triggers it.
                        if (adapter.rootFolder != fileEntry) {
                            adapter.rootFolder = fileEntry;
                            adapter.refresh();
                        }
                        filesFragment.adapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }
}
