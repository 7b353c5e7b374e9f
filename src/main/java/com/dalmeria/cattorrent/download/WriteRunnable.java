/*
 * Runs one of two jobs on an executor. For a received block, it writes the data into its piece and
 * queues a hash check once every block of the piece is written. It then tells the peer handler the
 * block is done, so the handler can request more. The other kind passes a request's code, error,
 * data and map to a handler reached through the request.
 */
package com.dalmeria.cattorrent.download;

import com.dalmeria.cattorrent.event.ErrorInfo;
import com.dalmeria.cattorrent.model.PieceBlock;
import com.dalmeria.cattorrent.tracker.PeerConnectionHandler;
import com.dalmeria.cattorrent.config.j2;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * kind 0 writes a received block. kind 1 forwards a result and reuses the same fields with other
 * types: piece holds the request, offset the code, buffer the error, callback the data, and
 * storage the map.
 */
public final class WriteRunnable implements Runnable {
    
    public final int kind;

	public final Object piece;
	public final Object buffer;
	public final int offset;
	public final Object callback;
    public final Object storage;

    public WriteRunnable(TorrentStorage storage, Piece piece, ByteBuffer buffer, int offset, PeerConnectionHandler callback) {
        this.kind = 0;
        this.storage = storage;
        this.piece = piece;
        this.buffer = buffer;
        this.offset = offset;
        this.callback = callback;
    }

	public WriteRunnable(com.dalmeria.cattorrent.wa.b request, int code, Exception error, byte[] data, Map map) {
		this.kind = 1;
		this.piece = request;
		this.offset = code;
		this.buffer = error;
		this.callback = data;
		this.storage = map;
	}

    @Override
    public void run() {
		switch (this.kind) {
			case 0:
				try {
					// Blocks for an already verified piece skip the write and the check, but the
					// handler is still told the block arrived. That block is rebuilt from the
					// offset and the buffer capacity (offset 32768 with 16384 bytes gives block 2
					// of 16384 bytes), so removal depends on it equalling the block the handler
					// recorded.
					if (!((Piece) piece).complete.get()) {
						((Piece) piece).writeBlock(offset, (ByteBuffer) buffer);
						boolean shouldVerify = false;
						synchronized (piece) {
							// Read under the piece's monitor, which writeBlock and verify also
							// hold while changing completedBlocks.
							shouldVerify = ((Piece) piece).completedBlocks.cardinality() == ((Piece) piece).blockCount;
						}
						if (shouldVerify) {
							// Once TaskRunnable has shut the executor down, no check is queued and
							// the piece stays unverified.
							if (!((TorrentStorage)storage).writeExecutor.isShutdown()) {
								((TorrentStorage)storage).writeExecutor.submit(
										new CheckRunnable((TorrentStorage)storage, (Piece) piece));
							}
						}
					}
					((PeerConnectionHandler)callback).removeBlockInProgress(new PieceBlock(((Piece) piece).index, offset / 16384, ((ByteBuffer)buffer).capacity()));
					((PeerConnectionHandler)callback).maybeRequestBlocks();
				} catch (Throwable e){
					// Any failure is logged with the piece index and offset, and posted for this
					// torrent.
					TorrentStorage.logger.error(String.format("Unknown Exception Piece=%d, Offset=%d", ((Piece) piece).index, offset), e);
					((TorrentStorage)storage).eventBus.post(new ErrorInfo(
							((TorrentStorage)storage).torrent.infoHashString,
							e));
				}
				break;
			default:
				// Reads the reused fields back under their real types.
				com.dalmeria.cattorrent.wa.b request = (com.dalmeria.cattorrent.wa.b) this.piece;
				int code = this.offset;
				Exception error = (Exception) this.buffer;
				byte[] data = (byte[]) this.callback;
                ((j2) request.C).a(request.z, code, error, data, (Map) storage);
		}
    }

    @Override
    public String toString() {
		switch (this.kind) {
			case 0:
				return "WriteRunnable{" +
						"piece=" + (Piece) piece +
						", data=" + (ByteBuffer) buffer +
						", offset=" + offset +
						'}';
			default:
				return super.toString();
		}
    }
}
