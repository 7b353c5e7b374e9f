/*
 * Second inbound stage after the length-prefix frame decoder. Each call sees exactly one frame and
 * adds at most one message object for the PeerConnectionHandler behind it. Unknown message or
 * extension ids are logged at debug and dropped, and the connection stays open.
 */
package com.dalmeria.cattorrent.engine;

import com.dalmeria.cattorrent.messages.BitFieldMessage;
import com.dalmeria.cattorrent.messages.ControlMessage;
import com.dalmeria.cattorrent.messages.HaveMessage;
import com.dalmeria.cattorrent.messages.PieceMessage;
import com.dalmeria.cattorrent.messages.RequestMessage;
import com.dalmeria.cattorrent.peerwire.extension.ExtendedHandshake;
import com.dalmeria.cattorrent.peerwire.extension.MetadataDataMessage;
import com.dalmeria.cattorrent.peerwire.extension.PeerExchangeMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.nio.ByteBuffer;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns one peer wire frame (length prefix already stripped) into a PeerMessage. An empty frame is
 * a keep-alive and gives nothing. Extended messages are told apart by the ids this client
 * announces in its extended handshake: 0 handshake, 1 ut_pex, 3 ut_metadata.
 */
public final class MessageDecoder extends MessageToMessageDecoder<ByteBuf> {
    public static final Logger LOG = LoggerFactory.getLogger(MessageDecoder.class);

    @Override
    public void decode(ChannelHandlerContext ctx, ByteBuf frame, List<Object> out) throws Exception {
        if (!frame.isReadable()) {
            return;
        }
        int id = frame.readUnsignedByte();
        switch (id) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 8:
            case 9:
                // Only the id is kept for these, shifted up by one into ControlMessage's
                // numbering, e.g. id 0 becomes 1 and 9 becomes 10; any payload they carry is not
                // read.
                out.add(new ControlMessage(id + 1));
                break;
            case 4:
                // A frame with fewer than four bytes after the id makes readInt throw
                // IndexOutOfBoundsException, which reaches the pipeline as an exception.
                out.add(new HaveMessage(frame.readInt()));
                break;
            case 5: {
                byte[] bytes = new byte[frame.readableBytes()];
                frame.readBytes(bytes);
                out.add(new BitFieldMessage(bytes));
                break;
            }
            case 6:
                // Java evaluates arguments left to right, so the three ints are read in wire
                // order: piece index, offset, length.
                out.add(new RequestMessage(frame.readInt(), frame.readInt(), frame.readInt()));
                break;
            case 7: {
                int pieceIndex = frame.readInt();
                int offset = frame.readInt();
                // The block is copied out because MessageToMessageDecoder releases the frame when
                // decode returns; flip moves the position back to 0 so the data reads from its
                // start.
                ByteBuffer data = ByteBuffer.allocate(frame.readableBytes());
                frame.readBytes(data);
                data.flip();
                out.add(new PieceMessage(pieceIndex, offset, data));
                break;
            }
            case 20: {
                // The frame is released once decode returns, so these constructors must read what
                // they need from it while running.
                int extendedId = frame.readUnsignedByte();
                if (extendedId == 0) {
                    out.add(new ExtendedHandshake(frame));
                } else if (extendedId == 1) {
                    out.add(new PeerExchangeMessage(frame));
                } else if (extendedId == 3) {
                    out.add(new MetadataDataMessage(frame));
                } else {
                    LOG.debug("Unknown extended message {} from {}", extendedId, ctx.channel().remoteAddress());
                }
                break;
            }
            default:
                LOG.debug("Unknown message {} from {}", id, ctx.channel().remoteAddress());
        }
    }
}
