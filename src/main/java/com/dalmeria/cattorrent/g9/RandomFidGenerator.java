/*
 * Makes random 22-character identifiers from a UUID by forcing the high four bits of the first
 * byte to 0111 and encoding the bytes as URL-safe Base64 without padding.
 */
package com.dalmeria.cattorrent.g9;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public final class RandomFidGenerator {
   /**
    * 0x70, the 0111 prefix in the high nibble.
    */
   public static final byte FID_4BIT_PREFIX = Byte.parseByte("01110000", 2);
   /**
    * 0x0F, which keeps only the low nibble.
    */
   public static final byte REMOVE_PREFIX_MASK = Byte.parseByte("00001111", 2);

   /**
    * Returns a 22-character URL-safe id built from a random UUID with a fixed 0111 high nibble in
    * its first byte.
    */
   public static String createRandomFid() {
      UUID uuid = UUID.randomUUID();
      // Seventeen bytes, one more than the UUID, so the original first byte survives the prefix
      // overwrite.
      ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[17]);
      byteBuffer.putLong(uuid.getMostSignificantBits());
      byteBuffer.putLong(uuid.getLeastSignificantBits());
      byte[] bytes = byteBuffer.array();
      // The original first byte moves to the spare last slot; the first byte gets the fixed 0111 prefix.
      bytes[16] = bytes[0];
      // & binds tighter than |, so a first byte of 0xA5, for example, becomes 0x05 | 0x70 = 0x75;
      // the 22 kept characters carry 132 bits, which are the 128 bits of bytes 0 to 15 plus the
      // top four bits of the saved byte.
      bytes[0] = (byte)(bytes[0] & REMOVE_PREFIX_MASK | FID_4BIT_PREFIX);
      // Flags 11 are NO_PADDING, NO_WRAP and URL_SAFE; 17 bytes encode to 23 characters, and the
      // substring keeps the first 22.
      return (new String(Base64.encode(bytes, 11), Charset.defaultCharset())).substring(0, 22);
   }
}
