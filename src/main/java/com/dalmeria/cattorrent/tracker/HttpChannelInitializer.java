/*
 * Builds the client pipeline for each tracker HTTP connection. Bytes pass a 30-second read
 * timeout, optional TLS, the HTTP codec, an aggregator that joins a reply into one full message,
 * then ResponseDecoder, and finally TrackerMessageHandler bound to the owning HttpTracker.
 */
package com.dalmeria.cattorrent.tracker;

import com.dalmeria.cattorrent.announce.ResponseDecoder;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.timeout.ReadTimeoutHandler;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

public final class HttpChannelInitializer extends ChannelInitializer {
    public final HttpTracker tracker;

    public HttpChannelInitializer(HttpTracker tracker) {
        super();
        this.tracker = tracker;
    }

    @Override
    public final void initChannel(Channel channel) throws SSLException {
        SocketChannel socketChannel = (SocketChannel)channel;
        // Order matters here: TrackerMessageHandler casts what it receives to TrackerResponse, so
        // it must stay after ResponseDecoder. A reply over 65536 bytes is rejected, and a tracker
        // that stays silent trips the timeout, which closes the channel.
        socketChannel.pipeline()
                .addLast("timeoutHandler", new ReadTimeoutHandler(30, TimeUnit.SECONDS))
                .addLast("codec-http", new HttpClientCodec())
                .addLast("aggregator-http", new HttpObjectAggregator(65536))
                .addLast("decoder", new ResponseDecoder())
                .addLast("handler", new TrackerMessageHandler(this.tracker));
        // An https announce URL gets TLS between the timeout and the HTTP codec.
        if ("https".equalsIgnoreCase(this.tracker.uri.getScheme())) {
            // The host and port passed to newHandler give the TLS engine the server's name and
            // port; build() is the call that can raise SSLException.
            socketChannel.pipeline().addAfter("timeoutHandler", "ssl",
                    SslContextBuilder.forClient().build().newHandler(socketChannel.alloc(), this.tracker.host, this.tracker.port));
        }
    }
}
