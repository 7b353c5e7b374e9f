/*
 * Plain holder of four ints set once by the constructor; type selects save or drop, and the three
 * indices are stored without range checks.
 */
package com.dalmeria.cattorrent.event;

/**
 * Type 1 saves that a file keeps pieceIndex at the place of newPieceIndex; any other type drops
 * that record.
 */
public final class PieceRelocation {
    public final int type;
    public final int fileIndex;
    public final int pieceIndex;
    public final int newPieceIndex;

    public PieceRelocation(int type, int fileIndex, int pieceIndex, int newPieceIndex) {
        this.type = type;
        this.fileIndex = fileIndex;
        this.pieceIndex = pieceIndex;
        this.newPieceIndex = newPieceIndex;
    }
}
