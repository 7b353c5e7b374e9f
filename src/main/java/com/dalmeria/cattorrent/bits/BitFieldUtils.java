/*
 * Computes SHA-1 digests and converts between BitSets and the packed bytes of a bitfield. toBytes
 * and fromBytes use the same bit order, so fromBytes(toBytes(n, s)) gives back the bits of s below
 * n.
 */
package com.dalmeria.cattorrent.bits;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.BitSet;

/**
 * SHA-1 and bitfield bytes. Bitfields use the BEP 3 order: bit 0 is the high bit of byte 0.
 */
public final class BitFieldUtils {
    private BitFieldUtils() {
    }

    public static byte[] hash(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Bits 0 to nbits-1 of the set, in ceil(nbits / 8) bytes.
     */
    public static byte[] toBytes(int nbits, BitSet bits) {
        byte[] bytes = new byte[(nbits + 7) / 8];
        // Bits at nbits and above are left out. For example, nbits 10 with bits 0 and 9 set gives
        // bytes 0x80 0x40.
        for (int i = bits.nextSetBit(0); i >= 0 && i < nbits; i = bits.nextSetBit(i + 1)) {
            bytes[i / 8] |= (byte) (0x80 >>> (i % 8));
        }
        return bytes;
    }

    public static BitSet fromBytes(byte[] bytes) {
        BitSet bits = new BitSet(bytes.length * 8);
        // Every bit of every byte is read, so set padding bits at the end come back as set bits.
        for (int i = 0; i < bytes.length * 8; i++) {
            if ((bytes[i / 8] & (0x80 >>> (i % 8))) != 0) {
                bits.set(i);
            }
        }
        return bits;
    }
}
