package com.dalmeria.cattorrent.messages;

public final class HaveMessage implements Message2 {
    public final int pieceIndex;

    public HaveMessage(int pieceIndex) {
        this.pieceIndex = pieceIndex;
    }

    @Override
    public int getType() {
        return 5;
    }
}
