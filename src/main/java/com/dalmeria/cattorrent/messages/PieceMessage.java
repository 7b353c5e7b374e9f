/*
 * Holds one block of a piece as received from a peer, addressed by piece index and by byte offset
 * within the piece.
 */
package com.dalmeria.cattorrent.messages;

import java.nio.ByteBuffer;

/**
 * A received block. The data is copied out of the netty buffer, since it is written to disk after
 * the inbound message has been released; its capacity is the block length.
 */
public final class PieceMessage implements PeerMessage {
    public final int pieceIndex;
    public final int offset;
    public final ByteBuffer buffer;

    public PieceMessage(int pieceIndex, int offset, ByteBuffer buffer) {
        this.pieceIndex = pieceIndex;
        this.offset = offset;
        this.buffer = buffer;
    }

    @Override
    public int getType() {
        // Wire id 7 plus one.
        return 8;
    }
}
