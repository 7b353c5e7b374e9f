/*
 * Wraps a socket address with its creation time. Equality and hash use only the address, so two
 * entries for the same address made at different times are equal and a hash set keeps one.
 */
package com.dalmeria.cattorrent.model;

import java.net.SocketAddress;

public final class AddressEntry {
   public final SocketAddress address;
   public final long timestamp;

   public AddressEntry(final SocketAddress address) {
      this.address = address;
      this.timestamp = System.currentTimeMillis();
   }

   public boolean equals(final Object other) {
      if (this == other) {
         return true;
      } else if (other != null && AddressEntry.class == other.getClass()) {
         AddressEntry that = (AddressEntry)other;
         return this.address.equals(that.address);
      } else {
         return false;
      }
   }

   public int hashCode() {
      return this.address.hashCode();
   }
}
