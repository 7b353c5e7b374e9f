package com.dalmeria.cattorrent.event;

/**
 * Posted when work on a torrent fails: the torrent's infohash (PeerConnectionHandler's metadata
 * error puts the text "Metadata downloading error" there instead) and the cause. Either may be
 * null, since nothing is checked.
 */
public final class ErrorInfo {
    public final String infoHash;
    public final Throwable cause;

    public ErrorInfo(String infoHash, Throwable cause) {
        this.infoHash = infoHash;
        this.cause = cause;
    }
}
