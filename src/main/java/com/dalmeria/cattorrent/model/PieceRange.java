/*
 * Describes where part of one piece lies inside one file: the offsets on both sides and the byte
 * count.
 */
package com.dalmeria.cattorrent.model;

import j$.util.Objects;

public final class PieceRange {
   public final int pieceIndex;
   public final int pieceOffset;
   public final long fileOffset;
   public final int length;

   /**
    * Parameter order is pieceIndex, fileOffset, pieceOffset, length, unlike the field order;
    * swapping the two offsets still compiles.
    */
   public PieceRange(final int pieceIndex, final long fileOffset, final int pieceOffset, final int length) {
      this.pieceIndex = pieceIndex;
      // Fields are assigned by name, so the differing parameter order does not mix them up here.
      this.pieceOffset = pieceOffset;
      this.fileOffset = fileOffset;
      this.length = length;
   }

   public boolean equals(final Object other) {
      if (this == other) {
         return true;
      } else if (other != null && PieceRange.class == other.getClass()) {
         PieceRange that = (PieceRange)other;
         // pieceIndex is excluded, so ranges differing only in pieceIndex are equal and hash alike.
         return this.pieceOffset == that.pieceOffset && this.fileOffset == that.fileOffset && this.length == that.length;
      } else {
         return false;
      }
   }

   public int hashCode() {
      // Hashes the same three fields that equals compares, so equal ranges always hash alike.
      return Objects.hash(this.pieceOffset, this.fileOffset, this.length);
   }
}
