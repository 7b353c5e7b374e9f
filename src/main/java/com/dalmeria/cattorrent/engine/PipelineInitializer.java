/*
 * Builds the pipeline of each dialed peer's channel and carries the torrent's storage, metainfo,
 * event bus and listen port. HandshakeDecoder reads these from it once the peer's hash matches.
 * One global shaper instance is shared by every channel, while each channel gets new instances of
 * the per-channel handlers.
 */
package com.dalmeria.cattorrent.engine;

import com.dalmeria.cattorrent.download.TorrentStorage;
import com.dalmeria.cattorrent.eventbus.EventBus;
import com.dalmeria.cattorrent.metainfo2.Torrent;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.bytes.ByteArrayEncoder;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.handler.traffic.ChannelTrafficShapingHandler;
import io.netty.handler.traffic.GlobalTrafficShapingHandler;

/**
 * Sets up the channel of an outgoing peer connection of one torrent. ConnectionListener writes
 * our handshake once connected; HandshakeDecoder waits for the peer's and then installs the
 * message pipeline.
 */
public final class PipelineInitializer extends ChannelInitializer<Channel> {
    /**
     * A peer that sends nothing for this long is dropped (BEP 3 peers drop silent ones after two
     * minutes).
     */
    public static final int READ_TIMEOUT_SECONDS = 120;

    public final TorrentStorage storage;
    public final Torrent torrent;
    public final EventBus eventBus;
    public final int port;
    /**
     * A single instance shared across channels, so its speed limits apply to all peers together.
     */
    public final GlobalTrafficShapingHandler trafficShaper;

    public PipelineInitializer(TorrentStorage storage, Torrent torrent, EventBus eventBus, int port,
                               GlobalTrafficShapingHandler trafficShaper) {
        this.storage = storage;
        this.torrent = torrent;
        this.eventBus = eventBus;
        this.port = port;
        this.trafficShaper = trafficShaper;
    }

    /**
     * The handlers both directions share, in wire order: this peer's traffic counter (read by the
     * peers screen), the client-wide speed limits, the read timeout and the byte[] encoder; all
     * the engine writes are byte[].
     */
    public static void addBaseHandlers(ChannelPipeline pipeline, GlobalTrafficShapingHandler trafficShaper) {
        // A 1000 ms check interval with no limit given, so it only measures; created per channel
        // because its counters belong to one channel.
        pipeline.addLast("channelTrafficCounter", new ChannelTrafficShapingHandler(1000));
        pipeline.addLast("globalTrafficShaper", trafficShaper);
        // Raises ReadTimeoutException on the channel when nothing is read for
        // READ_TIMEOUT_SECONDS.
        pipeline.addLast("readTimeout", new ReadTimeoutHandler(READ_TIMEOUT_SECONDS));
        pipeline.addLast("byteArrayEncoder", new ByteArrayEncoder());
    }

    @Override
    public void initChannel(Channel channel) {
        addBaseHandlers(channel.pipeline(), trafficShaper);
        // Passing this makes HandshakeDecoder take the outgoing branch and check the peer's hash
        // against torrent.
        channel.pipeline().addLast("handshake", new HandshakeDecoder(this, null));
    }
}
