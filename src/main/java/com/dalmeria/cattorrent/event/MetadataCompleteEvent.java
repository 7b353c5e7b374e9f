/*
 * Immutable one-field event; infoHash is set once in the constructor and cannot be reassigned by
 * any receiver.
 */
package com.dalmeria.cattorrent.event;

/**
 * Posted when a magnet link's metadata has arrived; holds the torrent's infohash, stored as given
 * without validation.
 */
public final class MetadataCompleteEvent {

    public final String infoHash;
    
    public MetadataCompleteEvent(String infoHash) {
        this.infoHash = infoHash;
    }

}
