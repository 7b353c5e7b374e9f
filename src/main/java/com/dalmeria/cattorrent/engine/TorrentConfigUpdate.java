/*
 * Guava Function that rebuilds the file selection from the manager's live file entries when apply
 * runs, not when the update is created, and stores it in the given config in place.
 */
package com.dalmeria.cattorrent.engine;

import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.files.FileEntry;
import com.dalmeria.cattorrent.metainfo.TorrentConfig;
import com.google.common.base.Function;

import java.util.BitSet;

/**
 * Saves the torrent's file selection as it is now. kind tells why: 0 one file, 1 a folder, 2 all
 * files skipped or taken back, 3 the metadata arrived.
 */
public final class TorrentConfigUpdate implements Function<TorrentConfig, TorrentConfig> {
    public final TorrentManager manager;
    public final int kind;

    public TorrentConfigUpdate(TorrentManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public TorrentConfig apply(TorrentConfig config) {
        // A fresh BitSet replaces the old selection, so a bit is set only if that entry is
        // selected now; set with false leaves it clear.
        BitSet selection = new BitSet();
        for (FileEntry entry : manager.pieceManager.fileProgress.entries) {
            selection.set(entry.index, entry.isSelected());
        }
        config.fileSelection = selection;
        return config;
    }
}
