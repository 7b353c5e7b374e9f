/*
 * Carries a peer's bitfield, decoded once into a BitSet of the pieces it has.
 */
package com.dalmeria.cattorrent.messages;

import com.dalmeria.cattorrent.bits.BitFieldUtils;

import java.util.BitSet;

public final class BitFieldMessage implements PeerMessage {
    public final BitSet bitField;

    /**
     * Bit 0 is the high bit of the first byte (BEP 3), so 0x80 0x01 gives pieces 0 and 15.
     */
    public BitFieldMessage(byte[] bytes) {
        this.bitField = BitFieldUtils.fromBytes(bytes);
    }

    @Override
    public int getType() {
        // Wire id 5 plus one.
        return 6;
    }
}
