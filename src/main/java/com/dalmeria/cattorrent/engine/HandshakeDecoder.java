/*
 * Acts as the first inbound handler behind the base handlers on every peer channel, in both
 * directions, and removes itself once one handshake is accepted. It buffers until a whole
 * handshake is present, checks the protocol header and rejects our own peer id. It then resolves
 * which torrent's storage, event bus and connection pool the channel belongs to. Any failed check
 * closes the channel without sending anything.
 */
package com.dalmeria.cattorrent.engine;

import com.dalmeria.cattorrent.download.PeerManager;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.download.TorrentStorage;
import com.dalmeria.cattorrent.event.PeerDisconnectedEvent;
import com.dalmeria.cattorrent.eventbus.EventBus;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.peer.PeerConnectionManager;
import com.dalmeria.cattorrent.protocol.Handshake;
import com.dalmeria.cattorrent.tracker.PeerConnectionHandler;
import com.dalmeria.cattorrent.util.HexUtils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.AttributeKey;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the peer's 68-byte handshake. On an outgoing connection (outgoing set) it must name the
 * torrent dialed for; on an incoming one (client set) the torrent is looked up by it among the
 * client's torrents and our handshake is sent back. Then the framing, the message decoder and a
 * PeerConnectionHandler replace this decoder, the peer is registered with the torrent's
 * connection manager and our bitfield and extended handshake go out.
 */
public final class HandshakeDecoder extends ByteToMessageDecoder {
    public static final Logger LOG = LoggerFactory.getLogger(HandshakeDecoder.class);
    public static final String PROTOCOL = "BitTorrent protocol";
    /**
     * Channel attribute holding the client's running torrents keyed by the hex string of their
     * info hash; the incoming branch looks the received hash up here.
     */
    public static final AttributeKey<Map<String, TorrentManager>> TORRENTS_ATTR = AttributeKey.valueOf("torrentEngines");
    /**
     * Longest frame accepted: a 16 KiB block or metadata piece plus headers fits many times over.
     */
    public static final int MAX_FRAME = 1 << 20;

    /**
     * Set only for outgoing channels, and its being non-null selects the outgoing branch in
     * decode; client is the incoming counterpart and is null on outgoing channels.
     */
    public final PipelineInitializer outgoing;
    public final TorrentClient client;

    public HandshakeDecoder(PipelineInitializer outgoing, TorrentClient client) {
        this.outgoing = outgoing;
        this.client = client;
    }

    /**
     * The reserved bytes must total 8 so the info hash starts at offset 28 and the peer id at 48,
     * as decode reads them; the info hash must be 20 bytes. Pieces totalling more than
     * Handshake.LENGTH make ByteBuffer throw BufferOverflowException.
     */
    public static byte[] handshake(byte[] infoHash) {
        ByteBuffer buffer = ByteBuffer.allocate(Handshake.LENGTH);
        buffer.put((byte) 19);
        buffer.put(PROTOCOL.getBytes(StandardCharsets.ISO_8859_1));
        buffer.put(Handshake.reserved);
        buffer.put(infoHash);
        buffer.put(PeerManager.PEER_ID);
        return buffer.array();
    }

    @Override
    public void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        // Returning without reading leaves the bytes in the cumulation buffer, and
        // ByteToMessageDecoder calls decode again when more arrive.
        if (in.readableBytes() < Handshake.LENGTH) {
            return;
        }
        byte[] received = new byte[Handshake.LENGTH];
        in.readBytes(received);
        Channel channel = ctx.channel();
        if (received[0] != 19 || !PROTOCOL.equals(new String(received, 1, 19, StandardCharsets.ISO_8859_1))) {
            LOG.debug("Not a BitTorrent handshake from {}", channel.remoteAddress());
            ctx.close();
            return;
        }
        // Bytes 48 to 67 are the remote peer id; a match with our own means the connection leads
        // back to this client.
        if (Arrays.equals(Arrays.copyOfRange(received, 48, 68), PeerManager.PEER_ID)) {
            LOG.debug("Connected to ourselves at {}", channel.remoteAddress());
            ctx.close();
            return;
        }
        byte[] infoHash = Arrays.copyOfRange(received, 28, 48);
        PeerConnectionManager pool;
        TorrentStorage storage;
        Torrent torrent;
        EventBus eventBus;
        int port;
        if (outgoing != null) {
            pool = channel.attr(PeerConnectionManager.REGISTRY_ATTR).get();
            // Outgoing channels carry their pool in REGISTRY_ATTR; a missing pool, or a hash other
            // than the dialed torrent's, closes the channel.
            if (pool == null || !Arrays.equals(infoHash, outgoing.torrent.infoBytes)) {
                LOG.debug("Handshake from {} for another torrent", channel.remoteAddress());
                ctx.close();
                return;
            }
            storage = outgoing.storage;
            torrent = outgoing.torrent;
            eventBus = outgoing.eventBus;
            port = outgoing.port;
        } else {
            TorrentManager manager = channel.attr(TORRENTS_ATTR).get().get(HexUtils.toHex(infoHash));
            if (manager == null || !manager.peerManager.pool.started) {
                LOG.debug("Incoming peer {} for a torrent not running", channel.remoteAddress());
                ctx.close();
                return;
            }
            pool = manager.peerManager.pool;
            storage = manager.pieceManager;
            torrent = manager.metainfo;
            eventBus = manager.eventBus;
            port = client.port;
            // On incoming channels our handshake goes out only after theirs has passed every
            // check, so a peer asking for an unknown torrent gets no reply.
            ctx.writeAndFlush(handshake(torrent.infoBytes));
            channel.attr(PeerConnectionManager.REGISTRY_ATTR).set(pool);
            // Outgoing channels join the group on connect; incoming ones here, so stopping the
            // torrent closes them as well.
            pool.channels.add(channel);
        }
        ChannelPipeline pipeline = ctx.pipeline();
        // Length field of 4 bytes at offset 0, no adjustment, 4 bytes stripped, so each frame
        // passed on starts with the message id; a frame over MAX_FRAME raises
        // TooLongFrameException.
        pipeline.addLast("frameDecoder", new LengthFieldBasedFrameDecoder(MAX_FRAME, 0, 4, 0, 4));
        pipeline.addLast("messageDecoder", new MessageDecoder());
        // The handler writes through the message decoder's context, which lies behind the byte[]
        // encoder and the shapers.
        PeerConnectionHandler handler = new PeerConnectionHandler(storage, torrent, pipeline.context("messageDecoder"), eventBus, port);
        pipeline.addLast("peerHandler", handler);
        // Registered before the bitfield and extended handshake are sent.
        pool.registerPeer(channel.remoteAddress(), handler);
        String infoHashString = torrent.infoHashString;
        channel.closeFuture().addListener(future -> eventBus.post(new PeerDisconnectedEvent(infoHashString)));
        handler.sendBitField();
        handler.sendExtendedHandshake();
        // Whatever followed the handshake in this read is handed on to the frame decoder.
        pipeline.remove(this);
    }
}
