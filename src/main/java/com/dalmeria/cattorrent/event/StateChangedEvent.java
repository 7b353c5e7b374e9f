/*
 * EventConfigUpdate with any kind other than 0 copies newState into a TorrentConfig's status, and
 * oldState is not used there. All three fields are final and set once.
 */
package com.dalmeria.cattorrent.event;

import com.dalmeria.cattorrent.model.TorrentState;

/**
 * Posted when a torrent's state changes: its infohash, the new state and the old one (null when
 * unknown). The constructor does not check one against the other.
 */
public final class StateChangedEvent {
    public final String infoHash;
    public final TorrentState newState;
    public final TorrentState oldState;

    public StateChangedEvent(String infoHash, TorrentState newState, TorrentState oldState) {
        this.infoHash = infoHash;
        this.newState = newState;
        this.oldState = oldState;
    }
}
