/*
 * HandshakeDecoder posts one from the close listener of each channel whose handshake it accepted.
 */
package com.dalmeria.cattorrent.event;

/**
 * Posted when a peer connection closes; holds the infohash of its torrent.
 */
public final class PeerDisconnectedEvent {

    public final String infoHash;

    public PeerDisconnectedEvent(String infoHash) {
        this.infoHash = infoHash;
    }
}
