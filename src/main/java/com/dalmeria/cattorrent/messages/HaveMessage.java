/*
 * Announces that the peer now has piece pieceIndex; type 5 is wire id 4 plus one.
 */
package com.dalmeria.cattorrent.messages;

public final class HaveMessage implements PeerMessage {
    public final int pieceIndex;

    public HaveMessage(int pieceIndex) {
        this.pieceIndex = pieceIndex;
    }

    @Override
    public int getType() {
        return 5;
    }
}
