package com.dalmeria.cattorrent.event;

import com.dalmeria.cattorrent.model.TorrentState;

/**
 * Titled pair of TorrentState bounds. The constructor does not check start against end.
 */
public final class RangeSpec {
    public final String title;
    public final TorrentState start;
    public final TorrentState end;

    public RangeSpec(String title, TorrentState start, TorrentState end) {
        this.title = title;
        this.start = start;
        this.end = end;
    }
}
