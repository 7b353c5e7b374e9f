/*
 * Decodes a ut_metadata message: the bencoded header dictionary is read first. When that
 * dictionary has total_size, the bytes still left in the buffer are copied out as the piece data.
 */
package com.dalmeria.cattorrent.peerwire.extension;

import com.dalmeria.cattorrent.bencode.BencodeValue;
import com.dalmeria.cattorrent.version.DelegatingHandler;
import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.messages.ExtendedMessage;

import io.netty.buffer.ByteBuf;

import java.nio.ByteBuffer;
import java.util.Map;

public final class MetadataDataMessage implements ExtendedMessage {

    public final int msgType;
    public final int piece;
    public final byte[] data;
    public int totalSize;

    public MetadataDataMessage(ByteBuf buffer) throws InvalidBEncodingException {
        final ByteBuffer buf = DelegatingHandler.toByteBuffer(buffer);
        final Map<String, BencodeValue> dict = DelegatingHandler.decode(buf);
        // msg_type and piece are read with no containsKey check, unlike total_size.
        this.msgType = (int)dict.get("msg_type").getLong();
        this.piece = (int)dict.get("piece").getLong();
        if (dict.containsKey("total_size")) {
            this.totalSize = (int) dict.get("total_size").getLong();
            // Copies every byte remaining in buf after decoding. Without total_size, data stays
            // null and totalSize keeps its default of 0.
            this.data = new byte[buf.remaining()];
            buf.get(this.data);
        } else {
            this.data = null;
        }
    }

    @Override
    public int getType() {
        return 12;
    }
}
