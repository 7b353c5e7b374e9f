package com.dalmeria.cattorrent.model;

import j$.util.Objects;

public final class BlockKey {
   public final int id;
   public final int pieceIndex;
   public final long offset;
   public final int length;

   /**
    * Parameter order is id, offset, index, length, unlike the field order; swapping index and
    * offset still compiles.
    */
   public BlockKey(final int id, final long offset, final int index, final int length) {
      this.id = id;
      this.pieceIndex = index;
      this.offset = offset;
      this.length = length;
   }

   public boolean equals(final Object other) {
      if (this == other) {
         return true;
      } else if (other != null && BlockKey.class == other.getClass()) {
         BlockKey that = (BlockKey)other;
         // id is excluded, so keys differing only in id are equal and hash alike.
         return this.pieceIndex == that.pieceIndex && this.offset == that.offset && this.length == that.length;
      } else {
         return false;
      }
   }

   public int hashCode() {
      return Objects.hash(this.pieceIndex, this.offset, this.length);
   }
}
