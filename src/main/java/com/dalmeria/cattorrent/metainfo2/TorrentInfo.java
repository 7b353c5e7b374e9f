/*
 * Holds the parsed info section of a torrent: a flat file list, a tree of nodes keyed by path
 * part, the name, piece length, total length, piece hashes and the raw encoded bytes. Both lookup
 * methods walk the tree from its root one path part at a time and return an empty list as soon as
 * a part is missing. Equality and hashing leave the tree out.
 */
package com.dalmeria.cattorrent.metainfo2;

import com.dalmeria.cattorrent.tree.TorrentFile;
import com.dalmeria.cattorrent.tree.TorrentNode;
import com.google.common.collect.ImmutableList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

public final class TorrentInfo implements Serializable {
    public final TorrentNode fileTree;
    public final byte[] rawInfo;
    public final ArrayList<TorrentFile> files;
    public final String name;
    public final int pieceLength;
    public final long totalLength;
    public final byte[] pieces;

    public TorrentInfo(byte[] rawInfo,
                       ArrayList<TorrentFile> files,
                       TorrentNode fileTree,
                       String name,
                       int pieceLength,
                       long totalLength,
                       byte[] pieces) {
        this.rawInfo = rawInfo;
        this.files = files;
        this.fileTree = fileTree;
        this.name = name;
        this.pieceLength = pieceLength;
        this.totalLength = totalLength;
        this.pieces = pieces;
    }

    /**
     * Returns the nodes directly under path. When the walk ends on the root and the root itself
     * carries a file, only that root node is returned.
     */
    public List<TorrentNode> getFilesAtPath(List<String> path) {
        TorrentNode currentNode = fileTree;
        for (String part: path) {
            currentNode = currentNode.children.get(part);
            if (currentNode == null) {
                return Collections.emptyList();
            }
        }

        if (currentNode == fileTree && currentNode.file != null) {
            return ImmutableList.of(currentNode);
        } else {
            return ImmutableList.copyOf(currentNode.children.values());

        }
    }

    /**
     * Collects the indexes of every file below dirPath and skips "." parts, so [".", "docs"] walks
     * to docs. The search is breadth-first: file nodes add their index, and other nodes queue
     * their children. Each element must be a String, or the cast throws ClassCastException.
     */
    public List<Integer> getAllFilesUnder(Iterable dirPath) {
        ImmutableList.Builder<Integer> resultBuilder = ImmutableList.builder();
        Deque<TorrentNode> queue = null;

        TorrentNode currentNode = this.fileTree;

        for (Object element: dirPath) {
            String part = (String) element;
            if (".".equals(part)) {
                continue;
            }
            currentNode = currentNode.children.get(part);
            if (currentNode == null) {
                return Collections.emptyList();
            }
        }

        // The search starts from the children, so a file held on the start node itself is not
        // returned.
        queue = new LinkedList<>(currentNode.children.values());

        while (!queue.isEmpty()) {
            currentNode = queue.poll();
            // A node with a file is treated as a leaf, and any children it has are not visited.
            if (currentNode.file != null) {
                resultBuilder.add(currentNode.file.index);
            } else {
                queue.addAll(currentNode.children.values());
            }
        }

        return resultBuilder.build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TorrentInfo info = (TorrentInfo) o;

        // fileTree is left out here and in hashCode, so two infos with equal files and fields but
        // different trees compare equal.
        return pieceLength == info.pieceLength &&
            totalLength == info.totalLength &&
            files.equals(info.files) &&
            name.equals(info.name) &&
            Arrays.equals(pieces, info.pieces) &&
            Arrays.equals(rawInfo, info.rawInfo);
    }

    @Override
    public int hashCode() {
        int result = files.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + pieceLength;
        result = 31 * result + Arrays.hashCode(pieces);
        result = 31 * result + Arrays.hashCode(rawInfo);
        // Folds the long into an int by XORing its high and low 32 bits.
        result = 31 * result + (int) (totalLength ^ (totalLength >>> 32));
        return result;
    }
}
