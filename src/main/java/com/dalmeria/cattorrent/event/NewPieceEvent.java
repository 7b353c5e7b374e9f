/*
 * Event carrying a torrent's info hash, a piece index and a size; all three fields are final and
 * assigned once in the constructor.
 */
package com.dalmeria.cattorrent.event;

public final class NewPieceEvent {
    public final int index;
    public final String infoHash;
    public final int size;

    /**
     * Constructor order is infoHash, index, size. Swapping the two ints still compiles without
     * error.
     */
    public NewPieceEvent(String infoHash, int index, int size) {
        this.index = index;
        this.infoHash = infoHash;
        this.size = size;
    }
}
