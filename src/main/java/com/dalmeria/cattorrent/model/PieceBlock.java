/*
 * Identifies one block by piece index, block index and length. The hash is computed once in the
 * constructor from the same three fields that equals compares, so equal blocks always share a
 * hash. toString prints only the two indices.
 */
package com.dalmeria.cattorrent.model;

import j$.util.Objects;

public final class PieceBlock {
   public final int pieceIndex;
   public final int blockIndex;
   public final int blockLength;
   public final int cachedHash;

   public PieceBlock(final int piece, final int block, final int length) {
      this.pieceIndex = piece;
      this.blockIndex = block;
      this.blockLength = length;
      // Example: PieceBlock(2, 0, 16384) and another built with the same values are equal and hash
      // alike.
      this.cachedHash = Objects.hash(piece, block, length);
   }

   public boolean equals(final Object other) {
      if (this == other) {
         return true;
      } else if (other != null && PieceBlock.class == other.getClass()) {
         PieceBlock that = (PieceBlock)other;
         return this.pieceIndex == that.pieceIndex && this.blockIndex == that.blockIndex && this.blockLength == that.blockLength;
      } else {
         return false;
      }
   }

   public int hashCode() {
      return this.cachedHash;
   }

   public String toString() {
      return "PieceBlock{pieceIndex=" + this.pieceIndex + ", blockIndex=" + this.blockIndex + '}';
   }
}
