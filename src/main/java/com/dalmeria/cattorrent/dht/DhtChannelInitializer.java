/*
 * Gives each new DHT channel a pipeline with one DhtMessageHandler bound to the shared dispatcher.
 */
package com.dalmeria.cattorrent.dht;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;

public final class DhtChannelInitializer extends ChannelInitializer<Channel> {
    public final DhtDispatcher dispatcher;

    public DhtChannelInitializer(DhtDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void initChannel(Channel channel) {
        // Each channel gets its own handler; only the dispatcher is shared.
        channel.pipeline().addLast("dhtHandler", new DhtMessageHandler(dispatcher));
    }
}
