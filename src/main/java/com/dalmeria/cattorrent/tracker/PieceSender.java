/*
 * Holds the position of one block of a piece and writes that block to a peer as a length-prefixed
 * piece message. The connection constructor records the piece index and begin offset. writeBlock
 * frames the data with createBlockBuffer, flushes it on the peer's channel context, and reports
 * framing failures through the peer's event bus.
 */
package com.dalmeria.cattorrent.tracker;

import com.dalmeria.cattorrent.layout.LayoutHelper;
import com.dalmeria.cattorrent.layout.ResourceIds;
import com.dalmeria.cattorrent.event.ErrorInfo;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class PieceSender {
    public int pieceIndex;
    public int offset;
    public final Object peer;

    /**
     * Fills pieceIndex and offset from the parser's styled attributes: index 0 gives pieceIndex,
     * and index 1 gives offset as a resource id, which stays -1 when absent. The TypedArray is
     * recycled after the loop.
     */
    public PieceSender(Context context, XmlResourceParser parser) {
        super();
        this.peer = new ArrayList();
        this.offset = -1;
        TypedArray typedArray = context.obtainStyledAttributes(Xml.asAttributeSet(parser), ResourceIds.stateAttributes);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            int attr = typedArray.getIndex(i);
            if (attr == 0) {
                this.pieceIndex = typedArray.getResourceId(attr, this.pieceIndex);
            } else if (attr == 1) {
                this.offset = typedArray.getResourceId(attr, this.offset);
                String topTypeName = context.getResources().getResourceTypeName(this.offset);
                String topResName = context.getResources().getResourceName(this.offset);
                if ("layout".equals(topTypeName)) {
                    LayoutHelper hr = new LayoutHelper();
                    hr.cloneFrom((ConstraintLayout) LayoutInflater.from(context).inflate(this.offset, null));
                }
            }
        }

        typedArray.recycle();
    }

    public PieceSender(PeerConnectionHandler peer, int pieceIndex, int beginOffset) {
        super();
        this.peer = peer;
        this.pieceIndex = pieceIndex;
        this.offset = beginOffset;
    }

    public void writeBlock(ByteBuffer buffer) {
        PeerConnectionHandler peer = (PeerConnectionHandler) this.peer;
        try {
            // array() returns the whole backing array whatever the position, so no flip is needed.
            // Write failures show up on the future that writeAndFlush returns, not in this catch.
            peer.channelContext.writeAndFlush(createBlockBuffer(this.pieceIndex, this.offset, buffer).array());
        } catch (IOException e) {
            PeerConnectionHandler.logger.error(peer.logPrefix + "Send block error", e);
            peer.eventBus.post(new ErrorInfo(peer.torrentContext.infoHashString, e));
        }
    }

    // Length-prefixed piece message: length, id 7, piece index, begin offset, block data
    private static ByteBuffer createBlockBuffer(int pieceIdx, int begin, ByteBuffer block) throws IOException {
        // The sizes treat the whole capacity of block as data: a 16384-byte block gives a
        // 16397-byte message with a prefix of 16393, which counts the id byte, two ints and the
        // data.
        ByteBuffer message = ByteBuffer.allocate(block.capacity() + 13);
        message.putInt(block.capacity() + 9);
        message.put((byte) 7);
        message.putInt(pieceIdx);
        message.putInt(begin);
        message.put(block);
        return message;
    }
}
