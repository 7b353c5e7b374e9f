/*
 * Adds the one TrackerMessageHandler given at construction to the pipeline of each channel it
 * initializes, so all those channels share that handler instance.
 */
package com.dalmeria.cattorrent.tracker;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.DatagramChannel;

public final class DatagramChannelInitializer extends ChannelInitializer<Channel> {

    public final TrackerMessageHandler handler;

    public DatagramChannelInitializer(TrackerMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void initChannel(Channel ch) {
        // Channels that are not a DatagramChannel fail here with ClassCastException.
        final DatagramChannel channel = (DatagramChannel) ch;

        channel.pipeline().addLast(handler);
    }
}
