/*
 * Handles a click on a file-selection checkbox and pushes the checkbox's new state to wherever
 * selection is kept for that row. For a folder or a single file in a loaded torrent, it finds the
 * torrent's manager by the adapter's info hash, marks the matching file indices selected or not,
 * saves the torrent's configuration and rebinds the list. For the add-torrent dialog it instead
 * writes the state into the tree adapter's boolean array and hands that same array to the dialog.
 * The mode alone decides what the adapter, data and checkbox are cast to.
 */
package com.dalmeria.cattorrent.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.dalmeria.cattorrent.client.state.StateManipulationException;
import com.dalmeria.cattorrent.engine.TorrentConfigUpdate;
import com.dalmeria.cattorrent.engine.TorrentClient;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.files.FileEntry;
import com.dalmeria.cattorrent.torrentlist.FileTreeAdapter;
import com.google.common.collect.ImmutableList;
import com.dalmeria.piratecat.activities.AddTorrentDialog;
import com.dalmeria.piratecat.service.TorrentService;

import java.util.Iterator;
import java.util.List;

public final class FileSelectionListener implements View.OnClickListener {

    /**
     * Файл или список индексов файлов, для которых предназначен данный листенер
     */
    public final Object data;

    /**
     * Компонент, для которого создан данный листенер
     */
    public final IndeterminateCheckBox checkBox;

    /**
     * Объект, вызвавший создание данного листенера
     */
    public final BaseAdapter adapter;

    /**
     * 0 — папка, 1 — файл, иначе — список файлов в диалоге добавления торрента
     */
    public final int mode;

    /**
     * The casts in onClick depend on this combination: modes 0 and 1 need a TorrentFileAdapter and
     * a FileEntry, and any other mode needs a FileTreeAdapter and a List of Integer indices.
     */
    public FileSelectionListener(BaseAdapter adapter, Object data, IndeterminateCheckBox checkBox, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.data = data;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        // CompoundButton toggles itself before it calls its click listener, so isChecked below
        // already gives the state the user just chose.
        switch (this.mode) {
            case 0: {
                TorrentFileAdapter fileAdapter = (TorrentFileAdapter) this.adapter;
                FileEntry folder = (FileEntry) this.data;
                CompoundButton button = (CompoundButton) this.checkBox;
                TorrentService service = fileAdapter.main.torrentService;
                // Without a bound service nothing is changed and the list is not rebound.
                if (service == null) {
                    return;
                }

                String key = fileAdapter.infoHash;
                // The folder's full path is the adapter's current path plus the folder name, e.g.
                // ["a","b"] and folder "c" give ["a","b","c"]; every file index under that path is
                // then set in one call.
                ImmutableList.Builder pathBuilder = ImmutableList.builder();
                pathBuilder.addAll(fileAdapter.currentPath);
                pathBuilder.add(folder.name);
                ImmutableList folderPath = pathBuilder.build();
                boolean checked = button.isChecked();
                // If the client or the manager for this hash is missing, selection is left as it
                // was, but the list is still rebound below.
                if (service.client != null) {
                    try {
                        TorrentClient client = service.client;
                        TorrentManager manager = client.torrents.get(key);
                        if (manager != null) {
                            manager.setFilesSelected(manager.metainfo.info.getAllFilesUnder(folderPath), checked);
                            client.persistence.updateConfig(key, new TorrentConfigUpdate(manager, 1));
                        }
                    } catch (StateManipulationException e) {
                        ErrorReporter.getInstance().report(e);
                    }
                }

                // Rebinds every visible row after the change.
                fileAdapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                TorrentFileAdapter fileAdapter = (TorrentFileAdapter) this.adapter;
                FileEntry file = (FileEntry) this.data;
                CompoundButton button = (CompoundButton) this.checkBox;
                TorrentService service = fileAdapter.main.torrentService;
                if (service == null) {
                    return;
                }
                String key = fileAdapter.infoHash;
                int fileIndex = file.index;
                boolean checked = button.isChecked();
                if (service.client != null) {
                    try {
                        TorrentClient client = service.client;
                        TorrentManager manager = client.torrents.get(key);
                        if (manager != null) {
                            // A single file goes through the same list-based call, with a
                            // one-element list holding its index.
                            manager.setFilesSelected(ImmutableList.of(fileIndex), checked);
                            client.persistence.updateConfig(key, new TorrentConfigUpdate(manager, 0));
                        }
                    } catch (StateManipulationException e) {
                        ErrorReporter.getInstance().report(e);
                    }
                }

                fileAdapter.notifyDataSetChanged();
                return;
            }
            default: {
                FileTreeAdapter treeAdapter = (FileTreeAdapter) this.adapter;
                List indices = (List) this.data;
                CompoundButton button = (CompoundButton) this.checkBox;
                // Each listed index must lie within this array's bounds, or the assignment throws.
                boolean[] selected = treeAdapter.selected;
                Iterator iterator = indices.iterator();

                // Every listed index gets the same value, so one click selects or clears the whole
                // group.
                while (iterator.hasNext()) {
                    int fileIndex = (Integer) iterator.next();
                    selected[fileIndex] = button.isChecked();
                }

                ((AddTorrentDialog) treeAdapter.listener).selectedFiles = selected;
            }
        }
    }

}
