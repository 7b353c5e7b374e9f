package com.dalmeria.cattorrent.details;

import com.dalmeria.cattorrent.adapter.TorrentFileAdapter;
import com.dalmeria.cattorrent.appset.AdapterSlot;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.files.FileEntry;
import com.dalmeria.piratecat.service.TorrentService;

/**
 * Type 0 redraws the list if the fragment is added; type 1 reposts type 2 onto the UI thread; type
 * 2 syncs the shown folder, then redraws.
 */
public final class FileListTask implements Runnable {

    public final int TYPE;

    public final FilesFragment fragment;

    public FileListTask(FilesFragment o1, int o2) {
        this.TYPE = o2;
        this.fragment = o1;
    }

    @Override
    public final void run() {
        switch(TYPE){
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
                    FilesFragment dataArray2 = fragment;
                    if (dataArray2.isAdded()) {
                        TorrentFileAdapter dataList = dataArray2.adapter;
                        String hash = dataArray2.infoHash;
                        FileEntry fileEntry = null;
                        TorrentManager tm = torrentService.client != null ? torrentService.client
                                .getTorrent(hash) : null;
                        if (tm != null) {
                            // The piece manager's slot holds the folder entry to show; a missing
                            // manager or slot gives null.
                            AdapterSlot tag = tm.pieceManager.fileProgress;
                            if (tag != null) {
                                fileEntry = (FileEntry) tag.item;
                            }
                        }
                        // Reference comparison: the adapter refreshes only when the folder object
                        // changes, but the list is always redrawn.
                        if (dataList.currentFolder != fileEntry) {
                            dataList.currentFolder = fileEntry;
                            dataList.refresh();
                        }
                        dataArray2.adapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }
}
