/*
 * Logs a failed write of a have message: attached to the write's ChannelFuture, it does nothing on
 * success and on failure logs the piece index and the peer's remote address at debug level.
 */
package com.dalmeria.cattorrent.tracker;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

public final class HaveRequestListener implements ChannelFutureListener {
    public final PeerConnectionHandler peer;
    public final int pieceIndex;

    public HaveRequestListener(PeerConnectionHandler peer, final int pieceIndex) {
        super();
        this.peer = peer;
        this.pieceIndex = pieceIndex;
    }

    @Override
    public final void operationComplete(ChannelFuture future) {
        if(!future.isSuccess()) {
            PeerConnectionHandler.logger.debug("HaveRequest for {} piece on {} host failed",
                    new Object[]{this.pieceIndex, this.peer.channelContext.channel().remoteAddress()});
        }
    }
}
