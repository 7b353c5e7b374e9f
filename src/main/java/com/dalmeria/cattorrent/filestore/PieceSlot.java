package com.dalmeria.cattorrent.filestore;

/**
 * A writer that holds part of a piece; PieceWriter is the one kind.
 */
public interface PieceSlot {
}
