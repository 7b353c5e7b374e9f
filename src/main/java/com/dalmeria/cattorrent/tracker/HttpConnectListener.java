/*
 * Reacts to the two channel events of an HTTP announce, chosen by kind: 0 for the connect result
 * and any other value for the channel closing. On connect it registers a close listener, then
 * builds and sends one GET carrying the info-hash, peer id, listen port, counters and the optional
 * tracker id. The request asks the server to close the connection, so the close listener is what
 * schedules the next HttpTracker run, using retryDelay as TrackerMessageHandler left it.
 */
package com.dalmeria.cattorrent.tracker;

import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.cattorrent.text.StringUtils;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.handler.codec.http.DefaultFullHttpRequest;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMessage;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpVersion;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class HttpConnectListener implements ChannelFutureListener {
    public final int kind;
    public final HttpTracker tracker;

    public HttpConnectListener(HttpTracker tracker, final int kind) {
        super();
        this.kind = kind;
        this.tracker = tracker;
    }

    @Override
    public final void operationComplete(ChannelFuture future) throws UnsupportedEncodingException {
        switch(this.kind) {
            case 0: {
                HttpTracker httpTracker = this.tracker;
                if(future.isSuccess()) {
                    Channel channel = future.channel();
                    // Registered before the write, so any later close of this channel calls
                    // scheduleRetry, whether it follows a reply, a timeout or an error.
                    channel.closeFuture().addListener(new HttpConnectListener(httpTracker, 1));
                    int uriPort = httpTracker.port;
                    URI trackerUri = httpTracker.uri;
                    byte[] infoHash = httpTracker.infoHash;
                    byte[] peerId = httpTracker.peerId;
                    // address holds the local listen address and port given to HttpTracker, so
                    // this is the port peers should connect to, not the tracker's port.
                    int torrentPort = httpTracker.address.getPort();
                    String trackerId = httpTracker.trackerId;
                    HttpVersion httpVersion = HttpVersion.HTTP_1_1;
                    HttpMethod httpMethod = HttpMethod.GET;
                    String path = trackerUri.getRawPath();
                    StringBuilder pathBuilder = new StringBuilder(path);
                    pathBuilder.append('?');
                    // A query already on the announce URL is kept as written, still encoded,
                    // followed by '&', before the announce parameters.
                    if (trackerUri.getRawQuery() != null && !trackerUri.getRawQuery().isEmpty()) {
                        pathBuilder.append(trackerUri.getRawQuery());
                        pathBuilder.append('&');
                    }

                    // ISO-8859-1 maps each byte to one char and back, so encoding yields one %XX
                    // per unsafe byte. URLEncoder turns byte 0x20 into '+', which the replace
                    // makes %20, while a literal '+' byte has already become %2B.
                    String hashString = new String(infoHash, StandardCharsets.ISO_8859_1);
                    String peerIdString = new String(peerId, StandardCharsets.ISO_8859_1);
                    String encodedHashString = URLEncoder.encode(hashString, StandardCharsets.ISO_8859_1.name())
                                                    .replace("+", "%20");
                    String encodedPeerIdString = URLEncoder.encode(peerIdString, StandardCharsets.ISO_8859_1.name())
                            .replace("+", "%20");
                    StringUtils.concat(pathBuilder, "info_hash=", encodedHashString,
                            "&peer_id=", encodedPeerIdString);
                    pathBuilder.append("&port=");
                    pathBuilder.append(torrentPort);
                    // uploaded and downloaded are always reported as 0; left is what the selected
                    // files still miss.
                    TorrentInfo stats = httpTracker.session.pool.statistics;
                    pathBuilder.append("&uploaded=0");
                    pathBuilder.append("&downloaded=0");
                    pathBuilder.append("&left=");
                    pathBuilder.append(stats.size.get() - stats.downloaded.get());
                    pathBuilder.append("&compact=1");
                    pathBuilder.append("&event=");
                    pathBuilder.append("started");
                    pathBuilder.append("&numwant=200");
                    if (trackerId != null) {
                        pathBuilder.append("&trackerid=");
                        // The tracker id from the previous reply is appended without encoding.
                        pathBuilder.append(trackerId);
                    }

                    String requestPath = pathBuilder.toString();
                    HttpMessage httpReq = new DefaultFullHttpRequest(httpVersion, httpMethod, requestPath);
                    StringBuilder hostBuilder = new StringBuilder();
                    hostBuilder.append(httpTracker.host);
                    // The Host header drops only port 80, so an https tracker on its default port
                    // 443 is sent as host:443.
                    if (uriPort > 0 && uriPort != 80) {
                        hostBuilder.append(":");
                        hostBuilder.append(uriPort);
                    }

                    httpReq.headers().set(HttpHeaderNames.HOST, hostBuilder.toString());
                    httpReq.headers().set(HttpHeaderNames.USER_AGENT, "CatTorrent/0.9.14");
                    httpReq.headers().set(HttpHeaderNames.ACCEPT, "*/*");
                    // Connection close makes the server end the connection after its reply, and
                    // that fires the close listener registered above.
                    httpReq.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.CLOSE);
                    channel.writeAndFlush(httpReq);
                } else {
                    // A failed connect never got a close listener, so this retry is the only one
                    // scheduled; 3 clears the in-progress mark 2 that run set.
                    httpTracker.status.retries = 3;
                    httpTracker.scheduleRetry(30);
                }

                return;
            }
            default: {
                HttpTracker httpTracker = this.tracker;
                // A connection closed without a good reply (bad response, read timeout) still has
                // the in-progress mark 2, which would make every later run return early.
                if (httpTracker.status.retries == 2) {
                    httpTracker.status.retries = 3;
                }
                // retryDelay holds the reply's interval after a good reply and 30 after a handler
                // failure. TrackerMessageHandler sets both values before it closes the channel.
                httpTracker.scheduleRetry(httpTracker.retryDelay);
            }
        }
    }
}
