/*
 * Immutable record of a move; EventConfigUpdate with kind 0 copies newPath into a TorrentConfig's
 * downloadPath, and oldPath is not used there.
 */
package com.dalmeria.cattorrent.event;

import com.dalmeria.cattorrent.uri.HierarchicalUri;

/**
 * Posted when a torrent's data has moved: its infohash, the old and the new download path.
 */
public final class PathChangedEvent {

    public final String infoHash;
    public final HierarchicalUri oldPath;
    public final HierarchicalUri newPath;

    public PathChangedEvent(String infoHash, HierarchicalUri oldPath, HierarchicalUri newPath) {
        this.infoHash = infoHash;
        this.oldPath = oldPath;
        this.newPath = newPath;
    }
}
