/*
 * Handles one peer connection of the BitTorrent peer wire protocol on a Netty pipeline. Inbound
 * messages update the choke and interest flags, the peer's piece bitfield and its extension ids,
 * and outbound frames are built by hand as length-prefixed byte arrays. Blocks are picked through
 * TorrentStorage and tracked in pieceBlocksInProgress until they are stored or released; every
 * choke, timeout, error or unregister hands them back with releaseRequests. For magnet links,
 * ut_metadata blocks are requested once both our extended handshake is sent and the peer's has
 * been seen. The lock order is pieceBlocksInProgress then bitField, and no path shown here takes
 * them the other way round.
 */
package com.dalmeria.cattorrent.tracker;

import com.dalmeria.cattorrent.bencode.BencodeValue;
import com.dalmeria.cattorrent.bits.BitFieldUtils;
import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.client.state.StateManipulationException;
import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.download.Piece;
import com.dalmeria.cattorrent.download.ReadRunnable;
import com.dalmeria.cattorrent.download.TorrentStorage;
import com.dalmeria.cattorrent.engine.HandshakeDecoder;
import com.dalmeria.cattorrent.event.ErrorInfo;
import com.dalmeria.cattorrent.peerwire.extension.ExtendedHandshake;
import com.dalmeria.cattorrent.peerwire.extension.MetadataDataMessage;
import com.dalmeria.cattorrent.peerwire.extension.PeerExchangeMessage;
import com.dalmeria.cattorrent.eventbus.EventBus;
import com.dalmeria.cattorrent.messages.BitFieldMessage;
import com.dalmeria.cattorrent.messages.ExtendedMessage;
import com.dalmeria.cattorrent.messages.HaveMessage;
import com.dalmeria.cattorrent.messages.PeerMessage;
import com.dalmeria.cattorrent.messages.PieceMessage;
import com.dalmeria.cattorrent.messages.RequestMessage;
import com.dalmeria.cattorrent.metainfo2.MetadataBuilder;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.metainfo2.TorrentInfo;
import com.dalmeria.cattorrent.model.PieceBlock;
import com.dalmeria.cattorrent.peer.PeerConnectionManager;
import com.dalmeria.cattorrent.text.StringUtils;
import com.dalmeria.cattorrent.util.BitUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.ReadTimeoutException;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MarkerFactory;

public final class PeerConnectionHandler extends SimpleChannelInboundHandler<PeerMessage> {

    public static final Logger logger = LoggerFactory.getLogger(PeerConnectionHandler.class);

    /**
     * Read once at class load from the debug.peer.connection system property; when true, each
     * handler keeps a per-peer log file and log() also writes to the logger.
     */
    public static final boolean debugConnection = Boolean.getBoolean("debug.peer.connection");

    /**
     * Whether we choke this peer; it starts true and is cleared on the peer's interested message,
     * after which its block requests are served.
     */
    public final AtomicBoolean choked = new AtomicBoolean(true);
    /**
     * Guards the interested message so it is sent at most once per connection.
     */
    public final AtomicBoolean interestSent = new AtomicBoolean(false);
    /**
     * Whether the peer chokes us; blocks are requested only while this is false.
     */
    public final AtomicBoolean peerChoking = new AtomicBoolean(true);
    public final AtomicBoolean peerInterested = new AtomicBoolean(false);

    /**
     * Blocks requested from this peer and not yet answered or released; its monitor also guards
     * blocksInProgressCount.
     */
    public final HashSet pieceBlocksInProgress;
    /**
     * Blocks received and passed to storage but not yet removed; requestNewBlocks stops asking at
     * 5, and every reset of the set zeroes it.
     */
    public int blocksInProgressCount;

    public final TorrentStorage storage;
    public final Torrent torrentContext;

    /**
     * Maps each extension name to the message id the peer chose for it, filled from the peer's
     * extended handshake.
     */
    public final ConcurrentHashMap remoteExtensions;
    public final ChannelHandlerContext channelContext;
    public final String logPrefix;
    /**
     * Pieces the peer has announced, grown by bitfield and have messages and guarded by its own
     * monitor.
     */
    public final BitSet bitField;

    /**
     * Set once our extended handshake is written; a metadata request prompted by the peer's
     * handshake waits for it.
     */
    public final AtomicBoolean handshakeSent = new AtomicBoolean();

    /**
     * Upper bound used in the headroom check of requestNewBlocks; it starts at 10 and can only be
     * raised, to at most 30, by the peer's request queue size.
     */
    public int maxRequests = 10;

    public final EventBus eventBus;

    public final int port;

    public File logFile ;
    public String clientVersion = "";

    public SimpleDateFormat sdf;

    public PeerConnectionHandler(TorrentStorage storage,
                          Torrent torrentContext,
                          ChannelHandlerContext channelContext,
                          EventBus eventBus,
                          int port) {
        // With autoRelease set to true, SimpleChannelInboundHandler releases each message after
        // channelRead0 returns, if the message is reference counted.
        super(true);
        this.blocksInProgressCount = 0;
        this.pieceBlocksInProgress = new HashSet();
        this.remoteExtensions = new ConcurrentHashMap();

        this.storage = storage;
        this.torrentContext = torrentContext;
        this.channelContext = channelContext;
        this.logPrefix = StringUtils.concat("Peer: ", String.valueOf(channelContext.channel().remoteAddress()), ". ");
        this.eventBus = eventBus;
        this.port = port;

        bitField = new BitSet();

        // Debug file logging uses a folder named by the info hash under the working directory,
        // with one file per remote address and each ':' turned into '_'.
        if (debugConnection) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
            File folder = new File(System.getProperty("user.dir"), torrentContext.infoHashString);
            folder.mkdir();
            logFile = new File(folder, channelContext.channel()
                    .remoteAddress()
                    .toString()
                    .replaceAll(":", "_")
            );
        }
    }

    @Override
    public final void channelRead0(ChannelHandlerContext ctx, PeerMessage msg) {
        // These type numbers are PeerMessage's own, not wire ids. The bytes written below use wire
        // ids, for example case 3 replies with id 1.
        switch (BitUtil.toUnsigned(msg.getType())) {
            case 1:
                onChoke();
                break;
            case 2:
                log("Got unchoke");
                peerChoking.set(false);
                updateInterest();
                break;
            // Every interested peer is unchoked straight away and told so.
            case 3: {
                peerInterested.set(true);

                choked.set(false);

                // length prefix 1, message id 1 (unchoke)
                ByteBuffer unchoke = ByteBuffer.allocate(5);
                unchoke.putInt(1);
                unchoke.put((byte) 1);
                channelContext.writeAndFlush(unchoke.array());

                break;
            }
            case 4:
                peerInterested.set(false);
                break;
            case 5:
                onHave((HaveMessage) msg);
                break;
            case 6:
                onBitField((BitFieldMessage) msg);
                break;
            case 7: {
                RequestMessage req = (RequestMessage) msg;
                // The block number in the log is offset / 16384, so offset 49152 logs block 3.
                log("Got piece request for %d/%d", req.pieceIndex, req.offset / 16384);

                // Requests over 128 KiB (131072 bytes), or requests that arrive while we choke the
                // peer, are dropped without a reply.
                if (req.length > 128 * 1024 || choked.get()) {
                    break;
                }

                // Only pieces that are complete in storage are served. The read runs on
                // writeExecutor rather than here and is given a PieceSender built from this
                // handler, the piece index and the offset.
                Piece piece = (Piece) storage.pieceList.get(req.pieceIndex);
                if (piece == null || !piece.complete.get()) {
                    break;
                }

                PieceSender sender = new PieceSender(this, req.pieceIndex, req.offset);
                AbstractExecutorService executor = storage.writeExecutor;
                if (executor == null) {
                    TorrentStorage.logger.error("Read is called but no writeThreadPool exist");
                    break;
                }
                executor.submit(new ReadRunnable(storage, req.pieceIndex, req.offset, req.length, sender));

                break;
            }
            case 8:
                onPiece((PieceMessage) msg);
                break;
            case 12:
                ExtendedMessage m = (ExtendedMessage) msg;
                if (m instanceof ExtendedHandshake) {
                    ExtendedHandshake hs = (ExtendedHandshake) m;
                    logger.debug("Got extended handshake request {}", msg);
                    log("Got extended handshake request");

                    clientVersion = hs.versionString;

                    // putAll lets a later handshake overwrite the ids stored earlier under the
                    // same names.
                    remoteExtensions.putAll(hs.extendedRequestTypes);

                    // If our handshake is not out yet, sendExtendedHandshake makes the first
                    // metadata request right after writing it.
                    if (torrentContext.isMagnetLink() &&
                            remoteExtensions.containsKey("ut_metadata")) {
                        try {
                            if (handshakeSent.get()) {
                                requestMetadataBlock();
                            }
                        } catch (IOException e) {
                            logger.error("RequestNewMetadataBlock error", e);
                        }
                    }

                    // A queue size of 250 gives 30, 20 gives 20, and 5 leaves the current 10
                    // unchanged.
                    int remoteRequestQueueSize = hs.requestQueueSize;

                    if (remoteRequestQueueSize > maxRequests) {
                        maxRequests = Math.min(remoteRequestQueueSize, 30);
                    }

                } else if (m instanceof PeerExchangeMessage) {
                    PeerExchangeMessage pexMessage = (PeerExchangeMessage) m;

                    final List peers = pexMessage.peers;

                    log("Got extended handshake request with %d peers", peers.size());

                    // New peers go to the PeerConnectionManager stored in this channel's
                    // attributes, which then opens more connections.
                    if (!peers.isEmpty()) {
                        PeerConnectionManager manager = channelContext.channel().attr(PeerConnectionManager.REGISTRY_ATTR).get();
                        manager.addPeers(peers);
                        manager.connectMorePeers();
                    }

                    // Every PEX message is answered with one of our own, built by the default
                    // PeerExchangeMessage constructor.
                    try {
                        final PeerExchangeMessage request = new PeerExchangeMessage();
                        logger.debug("Sending PEX {}", request);
                        // Sent under the id the peer gave ut_pex, if it named one.
                        if (remoteExtensions.containsKey("ut_pex")) {
                            channelContext.writeAndFlush(request.toBytes((Integer) remoteExtensions.get("ut_pex")));
                        }
                    } catch (IOException e) {
                        logger.error("RequestPEX error", e);
                    }
                }else if (m instanceof MetadataDataMessage) {
                    MetadataDataMessage metadataMessage = (MetadataDataMessage) m;

                    int piece = metadataMessage.piece;

                    logger.debug(MarkerFactory.getMarker("METADATA"), "Got metadata block {}", piece);
                    log("Got metadata block %d", piece);

                    // msg_type 1 marks a ut_metadata data message; request (0) and reject (2)
                    // messages are ignored here.
                    if (metadataMessage.msgType == 1
                            && torrentContext.isMagnetLink()) {
                        try {
                            // When addMetadataPiece returns true, interest is rechecked so block
                            // requests can start; otherwise the next metadata block is requested.
                            // Failures are logged and posted to the event bus as ErrorInfo.
                            boolean added = storage.addMetadataPiece(
                                    piece,
                                    metadataMessage.totalSize,
                                    ByteBuffer.wrap(metadataMessage.data));
                            if (added) {
                                updateInterest();
                            } else {
                                requestMetadataBlock();
                            }
                        } catch (StateManipulationException | IOException e) {
                            logger.error("RequestNewMetadataBlock error", e);
                            eventBus.post(new ErrorInfo("Metadata downloading error", e));
                        }
                    }
                }
        }
    }

    @Override
    public final void channelUnregistered(ChannelHandlerContext ctx) throws Exception {

        log("Channel unregistered");

        synchronized (pieceBlocksInProgress) {
            storage.releaseRequests(pieceBlocksInProgress);
            pieceBlocksInProgress.clear();
            blocksInProgressCount = 0;
        }

        super.channelUnregistered(ctx);
    }

    /**
     * A peer that chokes us drops our pending requests, so they are released to storage here.
     */
    public final void onChoke() {
        log("Got choke");
        peerChoking.set(true);
        synchronized (pieceBlocksInProgress) {
            storage.releaseRequests(pieceBlocksInProgress);
            pieceBlocksInProgress.clear();
            blocksInProgressCount = 0;
        }
    }

    /**
     * The OR keeps bits already set by earlier have messages, and the whole accumulated set, not
     * only this message, goes to addAvailability.
     */
    public final void onBitField(BitFieldMessage msg) {
        log("Got bitField %s", msg.bitField);

        synchronized (bitField) {
            bitField.or(msg.bitField);

            storage.addAvailability(bitField);
        }
        updateInterest();
    }

    @Override
    public final void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        synchronized (pieceBlocksInProgress) {
            if (cause instanceof ReadTimeoutException) {
                logger.debug("Got timeout. Closing connection to host " + ctx.channel().remoteAddress());

                log("timeout (requested blocks %s)", pieceBlocksInProgress);

            } else {
                log("Exception %s", cause);
                logger.error("Exception caught:", cause);
            }

            storage.releaseRequests(pieceBlocksInProgress);
            pieceBlocksInProgress.clear();
            blocksInProgressCount = 0;
        }

        ctx.close();
    }

    public final void onHave(HaveMessage haveMessage) {
        log("Got haveRequest %d", haveMessage.pieceIndex);
        final int pieceIndex = haveMessage.pieceIndex;
        final TorrentInfo info = torrentContext.info;
        // There is one 20-byte hash per piece, so 2000 bytes of hashes allow indices 0 to 99.
        // Before metadata is known, an index is kept only if a bitfield frame could carry it:
        // HandshakeDecoder.MAX_FRAME bytes of 8 pieces each.
        if (pieceIndex < 0 || pieceIndex >= (info != null ? info.pieces.length / 20 : HandshakeDecoder.MAX_FRAME * 8)) {
            log("Ignored haveRequest with invalid piece index %d", pieceIndex);
            return;
        }
        synchronized (bitField) {
            bitField.set(pieceIndex);
        }

        // A have message triggers requests only when nothing is in flight. maybeRequestBlocks
        // enters this monitor again, which Java's reentrant locks allow.
        synchronized (pieceBlocksInProgress) {
            if (pieceBlocksInProgress.isEmpty()) {
                maybeRequestBlocks();
            }
        }
    }

    private void onPiece(PieceMessage msg) {
        // The key is the piece index, offset / 16384 and the received length; for example, offset
        // 32768 with 16384 bytes is block 2. Only a block found in pieceBlocksInProgress is
        // stored, so unrequested or already released data is dropped.
        final PieceBlock block = new PieceBlock(msg.pieceIndex,
                msg.offset / 16384,
                msg.buffer.capacity());
        boolean shouldStore;

        synchronized (pieceBlocksInProgress) {
            shouldStore = pieceBlocksInProgress.contains(block);
            if (shouldStore) {
                blocksInProgressCount++;
            }
        }
        if (shouldStore) {
            log("received %d:%d", msg.pieceIndex, msg.offset / msg.buffer.capacity());
            // A block that storage refuses leaves the set now; otherwise it stays counted until
            // removeBlockInProgress is called for it.
            if (!storage.storeBlock(msg, this)) {
                removeBlockInProgress(block);
            }
        }
    }

    /**
     * Sends a have frame and attaches a HaveRequestListener carrying the piece index to the
     * write's future.
     */
    public final void sendHave(int pieceIndex) {
        // length prefix 5, message id 4 (have), piece index
        ByteBuffer have = ByteBuffer.allocate(9);
        have.putInt(5);
        have.put((byte) 4);
        have.putInt(pieceIndex);
        channelContext
                .writeAndFlush(have.array())
                .addListener(new HaveRequestListener(this, pieceIndex));
    }

    /**
     * Does nothing unless debug logging is on. When it is on, it appends a timestamped line to the
     * per-peer file and logs the same text at info; a failed file write is logged, not thrown.
     */
    public final void log(String str, Object... objects) {
        if (debugConnection) {
            final Date currentTime = new Date();
            final String dateString = sdf.format(currentTime);

            try {
                Files.write(logFile.toPath(), (dateString + ": " + String.format(str, objects) + "\n").getBytes(),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                logger.error("Cant write log to {}", logFile.getAbsolutePath());
            }
            logger.info("{}: {}\n", dateString, String.format(str, objects));
        }
    }

    public final void maybeRequestBlocks() {
        // Nothing is requested for magnet-link torrents or on a closed channel.
        if (!torrentContext.isMagnetLink() && channelContext.channel().isOpen()) {
            // getAndSet makes the interested frame go out only once, even if two threads get here
            // at the same time.
            if (!interestSent.getAndSet(true)) {
                interestSent.set(true);
                // length prefix 1, message id 2 (interested)
                ByteBuffer interested = ByteBuffer.allocate(5);
                interested.putInt(1);
                interested.put((byte) 2);
                channelContext.writeAndFlush(interested.array());
            }

            // While the peer chokes us, leftover requests are released instead of waiting for
            // replies.
            if (peerChoking.get()) {
                synchronized (pieceBlocksInProgress) {
                    storage.releaseRequests(pieceBlocksInProgress);
                    pieceBlocksInProgress.clear();
                    blocksInProgressCount = 0;

                }
            } else {
                requestNewBlocks();
            }
        }
    }

    public final void removeBlockInProgress(PieceBlock block) {
        synchronized (pieceBlocksInProgress) {
            // A block already released by a choke or error was counted out by that reset.
            if (pieceBlocksInProgress.remove(block)) {
                blocksInProgressCount--;
            }
        }
    }

    /**
     * Holds pieceBlocksInProgress for the whole pick-and-send, so no other thread can add or
     * release blocks in the meantime.
     */
    public final void requestNewBlocks() {
        log("requestNewBlocks");

        synchronized (pieceBlocksInProgress) {
            int currentPiece = -1;

            if (!pieceBlocksInProgress.isEmpty()) {
                // currentPiece is the piece of whichever in-flight block the HashSet yields first,
                // or -1 when none is in flight, and it is passed to pickBlocks.
                currentPiece = ((PieceBlock) pieceBlocksInProgress.iterator().next()).pieceIndex;
            }

            final int writeQueueSize = storage.writeExecutor.getQueue().size();

            // Headroom is maxRequests minus pending writes minus blocks in flight: 30 - 5 - 12 =
            // 13 goes ahead, but with maxRequests at 10 any block in flight leaves less than 10
            // and stops here. With nothing in flight the check is skipped.
            if (maxRequests - writeQueueSize - pieceBlocksInProgress.size() < 10 && !pieceBlocksInProgress.isEmpty()) {
                log("Cancelled asking for new pieces because connectionBlocksMax %d, writeQueueSize %d, pieceBlocksInProgress.size() %d", maxRequests, writeQueueSize, pieceBlocksInProgress.size());
                return;
            }

            if (blocksInProgressCount >= 5) {
                log("Cancelled asking for new pieces because non-processed blocks are %d", blocksInProgressCount);
                return;
            }

            HashSet blocks;
            // bitField is locked inside pieceBlocksInProgress, the lock order used throughout.
            synchronized (bitField) {
                blocks = storage.pickBlocks(bitField, currentPiece, pieceBlocksInProgress);
            }

            log("got %d blocks to download, currentpiece=%d, inprogressSize=%d, blocks in progress=%s",
                    blocks.size(), currentPiece, storage.getCacheSize(), pieceBlocksInProgress);

            Iterator blockIterator = blocks.iterator();
            while (blockIterator.hasNext()) {
                PieceBlock currentBlockRequest = (PieceBlock) blockIterator.next();
                final int pieceIndex = currentBlockRequest.pieceIndex;
                // The block index becomes a byte offset, so block 3 starts at 49152; the length
                // comes from the picked block rather than a fixed 16384.
                final int offset = currentBlockRequest.blockIndex * 16384;
                final int blockLength = currentBlockRequest.blockLength;
                // The block is recorded before its frame is queued, because onPiece stores only
                // blocks that are in this set.
                pieceBlocksInProgress.add(currentBlockRequest);

                log("requesting %d:%d", currentBlockRequest.pieceIndex, currentBlockRequest.blockIndex);
                // length prefix 13, message id 6 (request), index, begin, length
                ByteBuffer request = ByteBuffer.allocate(17);
                request.putInt(13);
                request.put((byte) 6);
                request.putInt(pieceIndex);
                request.putInt(offset);
                request.putInt(blockLength);
                // write only queues the frame; the single flush after the loop sends all requests
                // together.
                channelContext.write(request.array());
            }

            channelContext.flush();
        }

    }

    public final void requestMetadataBlock() throws IOException {
        // Returns without sending if the peer never named ut_metadata or storage has no
        // MetadataBuilder.
        if (!remoteExtensions.containsKey("ut_metadata")) {
            return;
        }
        MetadataBuilder builder = storage.metadataBuilder;
        if (builder == null) {
            return;
        }
        int piece;
        // nextPiece lives in the builder held by storage, so every handler using that storage
        // takes the next block in turn under the builder's lock.
        synchronized (builder) {
            byte[] data = builder.buffer;
            // start over once every block of the known metadata has been requested
            if (data != null && builder.nextPiece * 16384 > data.length - 1) {
                builder.nextPiece = 0;
            }
            piece = builder.nextPiece;
            builder.nextPiece = piece + 1;
        }
        int extensionId = (Integer) remoteExtensions.get("ut_metadata");

        logger.debug(MarkerFactory.getMarker("METADATA"), "Requesting metadata block {}", piece);
        byte[] request;
        try {
            Map map = new LinkedHashMap<>();
            map.put("msg_type", new BencodeValue(Integer.valueOf(0)));
            map.put("piece", new BencodeValue(Integer.valueOf(piece)));
            byte[] payload = MultiRoleWrapper.encodeDictionary(map);
            // length prefix, message id 20 (extended), extension id, bencoded payload
            ByteBuffer buffer = ByteBuffer.allocate(payload.length + 6);
            buffer.putInt(payload.length + 2);
            buffer.put((byte) 20);
            // The extension id is the one the peer assigned, cast to a single byte.
            buffer.put((byte) extensionId);
            buffer.put(payload);
            request = buffer.array();
        } catch (InvalidBEncodingException e) {
            throw new IOException(e);
        }
        channelContext.writeAndFlush(request);
    }

    public final void sendBitField() {
        final BitSet bitSet;
        // verifiedPieces is cloned under storage.pieceLock, so encoding works on a stable
        // snapshot.
        synchronized (storage.pieceLock) {
            bitSet = (BitSet) storage.verifiedPieces.clone();
        }

        TorrentInfo info = torrentContext.info;
        int pieces = info == null
                ? 0
                : info.pieces.length / 20;

        // Nothing is sent before metadata is known or while no piece is verified. For example, 100
        // pieces need ceil(100 / 8) = 13 bytes, a length prefix of 14 and an 18-byte frame.
        if (pieces > 0 && !bitSet.isEmpty()) {
            int bitFieldLength = (int) Math.ceil(pieces / 8.0);
            // length prefix, message id 5 (bitfield), bit field bytes
            ByteBuffer buffer = ByteBuffer.allocate(bitFieldLength + 5).putInt(bitFieldLength + 1);
            buffer.put((byte) 5);
            buffer.put(BitFieldUtils.toBytes(pieces, bitSet));
            channelContext.writeAndFlush(buffer.array());
        }
    }

    public final void sendExtendedHandshake() {
        // Builds the handshake from the peer's IP and our listening port, writes it, then sets
        // handshakeSent. If the peer's handshake already named ut_metadata for a magnet link, the
        // first metadata request goes out here; any IOException is only logged.
        try {
            InetSocketAddress address = (InetSocketAddress) channelContext.channel().remoteAddress();
            final ExtendedHandshake msg = new ExtendedHandshake(address.getAddress(), port);
            logger.debug("Sending extended handshake request {}", msg);
            log("Sending extended handshake request");

            channelContext.writeAndFlush(msg.toBytes());
            handshakeSent.set(true);
            if (torrentContext.isMagnetLink()
                    && remoteExtensions.containsKey("ut_metadata")) {
                requestMetadataBlock();
            }
        } catch (IOException e) {
            logger.error(logPrefix + "Error sending bitfield request");
        }
    }

    /**
     * Requests blocks only when storage.hasNewPieces returns true for the peer's bitfield;
     * bitField is released before maybeRequestBlocks takes pieceBlocksInProgress.
     */
    public final void updateInterest() {
        final boolean hasNew;

        synchronized (bitField) {
            hasNew = storage.hasNewPieces(bitField);
        }

        if (hasNew) {
            maybeRequestBlocks();
        }
    }
}
