/*
 * A single Comparator class that serves two orders, chosen by kind.
 */
package com.dalmeria.cattorrent.comparators;

import com.dalmeria.cattorrent.download.Piece;
import com.dalmeria.cattorrent.download.TorrentManager;

import java.util.Comparator;

/**
 * Kind 3 orders pieces by index, for in-order download. Kind 7 orders torrents by their number of
 * peers, fewest first, to pick who asks for new peers first.
 */
public final class SortByIndexOrPeers implements Comparator<Object> {
    public final int kind;

    public SortByIndexOrPeers(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        // Every kind other than 3 takes the peers branch, and the elements must match that kind's
        // type or the cast fails. Integer.compare avoids the overflow that subtraction could
        // cause.
        if (kind == 3) {
            return Integer.compare(((Piece) a).index, ((Piece) b).index);
        }
        return Integer.compare(((TorrentManager) a).stats.peers, ((TorrentManager) b).stats.peers);
    }
}
