/*
 * Installs the base handlers with the client's single shared traffic shaper, then a
 * HandshakeDecoder given no PipelineInitializer, which makes it take its incoming branch and
 * answer with our handshake.
 */
package com.dalmeria.cattorrent.engine;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;

/**
 * Sets up the channel of an incoming peer connection. The torrent is known only from the peer's
 * handshake, which HandshakeDecoder reads and answers.
 */
public final class PeerChannelInitializer extends ChannelInitializer<Channel> {
    public final TorrentClient client;

    public PeerChannelInitializer(TorrentClient client) {
        this.client = client;
    }

    @Override
    public void initChannel(Channel channel) {
        PipelineInitializer.addBaseHandlers(channel.pipeline(), client.trafficShapingHandler);
        channel.pipeline().addLast("handshake", new HandshakeDecoder(null, client));
    }
}
