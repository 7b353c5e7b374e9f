/*
 * A peer's request for length bytes of a piece, starting at offset.
 */
package com.dalmeria.cattorrent.messages;

public final class RequestMessage implements PeerMessage {
    public final int pieceIndex;
    public final int offset;
    public final int length;

    public RequestMessage(int pieceIndex, int offset, int length) {
        this.pieceIndex = pieceIndex;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public int getType() {
        // Wire id 6 plus one.
        return 7;
    }
}
