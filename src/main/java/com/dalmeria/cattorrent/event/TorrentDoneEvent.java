/*
 * Single final field assigned once in the constructor; the infohash is stored without any check.
 */
package com.dalmeria.cattorrent.event;

/**
 * Posted when a torrent has all its selected pieces; holds its infohash.
 */
public final class TorrentDoneEvent {
    public final String infoHash;

    public TorrentDoneEvent(String infoHash) {
        this.infoHash = infoHash;
    }
}
