/*
 * Pairs an adapter with an item under a kind. For file lists, the TorrentInfo constructor builds a
 * FileEntry tree by walking the metainfo's TorrentNode tree. Each inner node becomes a folder
 * entry, and each leaf becomes a file entry that is also stored in entries at its file index, so a
 * file can be found without walking the tree. As a RemoveCallback the class passes remove and
 * cancel on to its adapter.
 */
package com.dalmeria.cattorrent.appset;

import com.dalmeria.cattorrent.dialogs2.RemoveCallback;
import com.dalmeria.cattorrent.files.FileEntry;
import com.dalmeria.cattorrent.metainfo2.TorrentInfo;
import com.dalmeria.cattorrent.tree.TorrentNode;

import java.util.BitSet;
import java.util.Collection;

/**
 * Holds two related values, item and adapter. For a torrent's files, item is the root of the
 * FileEntry tree built from the metainfo and entries holds the file nodes by file index.
 */
public final class AdapterSlot implements RemoveCallback {
    public final int kind;
    public final Object adapter;
    public final Object item;
    /**
     * Null except when built from TorrentInfo; then there is one slot per file, filled by build.
     */
    public final FileEntry[] entries;
    public final String name;

    public AdapterSlot(int kind, Object adapter, Object item) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
        this.entries = null;
        this.name = null;
    }

    public AdapterSlot(String name, Object adapter, Object item) {
        this.kind = 0;
        this.name = name;
        this.adapter = adapter;
        this.item = item;
        this.entries = null;
    }

    /**
     * A null selection selects every file; otherwise file i is selected when bit i is set.
     */
    public AdapterSlot(TorrentInfo info, BitSet fileSelection) {
        this.kind = 0;
        this.name = info.name;
        this.adapter = info;
        // Sized before build runs, because build writes into it by file index; every leaf's index
        // must be below the file count.
        this.entries = new FileEntry[info.files.size()];
        this.item = build(info.fileTree, fileSelection);
    }

    // Kind 6 is the remove callback of the torrent list's multi-select delete: adapter is the
    // action mode callback, which handles it, and item the builder of the removed info hashes.
    @Override
    public void onRemoved() {
        ((RemoveCallback) adapter).onRemoved();
    }

    @Override
    public void onCancelled() {
        ((RemoveCallback) adapter).onCancelled();
    }

    private FileEntry build(TorrentNode node, BitSet fileSelection) {
        if (node.file != null) {
            int index = node.file.index;
            // With a selection, a file whose bit is unset starts deselected, and so does any index
            // past the BitSet's length. For example, bits {0, 2} select files 0 and 2 of three.
            FileEntry entry = new FileEntry(index, node.getName(), node.path, FileEntry.FILE, node.file.length,
                    fileSelection == null || fileSelection.get(index));
            entries[index] = entry;
            return entry;
        }
        // A folder gets index -1 and size 0 and always starts selected, since it has no file index
        // of its own.
        FileEntry folder = new FileEntry(-1, node.getName(), node.path, FileEntry.FOLDER, 0L, true);
        for (TorrentNode child : (Collection<TorrentNode>) node.children.values()) {
            // Recursion goes one level per folder, so the call depth equals the tree's depth.
            folder.children.put(child.getName(), build(child, fileSelection));
        }
        return folder;
    }
}
