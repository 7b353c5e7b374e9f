/*
 * Models a node of a torrent's file tree: folders hold their children by name, and file nodes hold
 * the file's length, its selection flag and its completed byte count. The folder getters walk the
 * tree recursively on every call, so a folder's length, completed bytes and checked state always
 * reflect its files at that moment rather than a cached value. Selection is stored inverted in
 * skipped.
 */
package com.dalmeria.cattorrent.files;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One node of a torrent's file tree: a file (type 1), a folder (type 2) or the ".." row of the
 * file list (type 3). File nodes also carry the download progress and selection of that file;
 * folder values are summed over their children.
 */
public final class FileEntry {
    public static final int FILE = 1;
    public static final int FOLDER = 2;
    public static final int BACK = 3;

    /**
     * Index of the file in the metainfo, -1 for folders and the ".." row.
     */
    public final int index;
    public final String name;
    public final List path;
    public final int type;
    public final long length;
    /**
     * Folders get a TreeMap, so children iterate sorted by name; other types share an immutable
     * empty map that rejects additions.
     */
    public final Map<String, FileEntry> children;
    /**
     * Atomic so selection can change on one thread while another reads it; it always holds the
     * negation of selected.
     */
    public final AtomicBoolean skipped;
    /**
     * Only read on non-folder nodes; a folder's own counter is ignored by getCompletedLength.
     */
    public final AtomicLong completedBytes = new AtomicLong(0L);

    public FileEntry(int index, String name, List path, int type, long length, boolean selected) {
        this.index = index;
        this.name = name;
        this.path = path;
        this.type = type;
        this.length = length;
        this.skipped = new AtomicBoolean(!selected);
        this.children = type == FOLDER ? new TreeMap<>() : Collections.emptyMap();
    }

    public Boolean isSelected() {
        return !skipped.get();
    }

    /**
     * A file gives its own selection; a folder gives TRUE or FALSE when all files below agree,
     * and null when they differ.
     */
    public Boolean getCheckedState() {
        if (type != FOLDER) {
            return isSelected();
        }
        // Stays null for an empty folder, so an empty folder reports the mixed state.
        Boolean state = null;
        boolean first = true;
        for (FileEntry child : children.values()) {
            Boolean childState = child.getCheckedState();
            // A mixed subfolder makes this folder mixed without looking at the remaining children.
            if (childState == null) {
                return null;
            }
            if (first) {
                state = childState;
                first = false;
            } else if (!childState.equals(state)) {
                return null;
            }
        }
        return state;
    }

    public long getLength() {
        if (type != FOLDER) {
            return length;
        }
        // A folder's own length field is ignored; for example, a 5-byte file next to a subfolder
        // holding files of 10 and 20 bytes gives 35.
        long total = 0L;
        for (FileEntry child : children.values()) {
            total += child.getLength();
        }
        return total;
    }

    public long getCompletedLength() {
        if (type != FOLDER) {
            return completedBytes.get();
        }
        long total = 0L;
        for (FileEntry child : children.values()) {
            total += child.getCompletedLength();
        }
        return total;
    }
}
