/*
 * Decodes each full HTTP announce reply into one TrackerResponse, which goes to the next handler
 * in the Netty pipeline. Netty turns any exception thrown here into an exceptionCaught event
 * instead of a response. The status, failure reason, peers, interval and tracker id are checked in
 * that order, so a rejected reply never yields a partial response.
 */
package com.dalmeria.cattorrent.announce;

import com.dalmeria.cattorrent.bencode.BencodeValue;
import com.dalmeria.cattorrent.common.protocol.ProtocolException;
import com.dalmeria.cattorrent.version.DelegatingHandler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Turns the bencoded body of an HTTP announce reply into a TrackerResponse. Peers come either
 * compact (6 bytes each: IPv4 address and port) or as a list of dictionaries with ip and port. A
 * reply with "failure reason", a status other than 200 or a body that is not bencoded fails with
 * an exception.
 */
public final class ResponseDecoder extends MessageToMessageDecoder<FullHttpResponse> {
    /**
     * Used when the reply names no interval.
     */
    public static final int DEFAULT_INTERVAL = 1800;

    @Override
    public void decode(ChannelHandlerContext ctx, FullHttpResponse response, List<Object> out) throws Exception {
        // Checked before parsing, so an error page that is not bencoded reports its status instead
        // of a parse error.
        if (!HttpResponseStatus.OK.equals(response.status())) {
            throw new ProtocolException("Tracker replied " + response.status());
        }
        Map<String, BencodeValue> dict = DelegatingHandler.decode(DelegatingHandler.toByteBuffer(response.content()));
        // A failure reason wins even when the reply also lists peers; its bytes are read as UTF-8.
        if (dict.containsKey("failure reason")) {
            throw new ProtocolException("Tracker failure: " + dict.get("failure reason").getString(StandardCharsets.UTF_8));
        }
        // A HashSet, so a peer listed twice is kept once.
        HashSet<InetSocketAddress> peers = new HashSet<>();
        BencodeValue peersValue = dict.get("peers");
        // A List means dictionary peers, and any other non-null value is taken as the compact
        // string. With no peers key the set stays empty.
        if (peersValue != null && "List".equals(peersValue.getType())) {
            for (BencodeValue peer : peersValue.getList()) {
                Map<String, BencodeValue> peerDict = peer.getMap();
                // Every entry must carry both ip and port. The ip text may be a host name, which
                // InetSocketAddress tries to resolve.
                peers.add(new InetSocketAddress(peerDict.get("ip").getString(), (int) peerDict.get("port").getLong()));
            }
        } else if (peersValue != null) {
            // ISO-8859-1 turns the one-char-per-byte string back into its exact bytes.
            ByteBuffer compact = ByteBuffer.wrap(peersValue.getString().getBytes(StandardCharsets.ISO_8859_1));
            byte[] address = new byte[4];
            // Leftover bytes that cannot fill a 6-byte entry are dropped; for example, 14 bytes
            // give two peers and 2 unused bytes.
            while (compact.remaining() >= 6) {
                compact.get(address);
                // The port is read big-endian, ByteBuffer's default. The & 0xFFFF keeps ports
                // above 32767 positive: bytes 0xC8 0xD5 give 51413, not -14123.
                peers.add(new InetSocketAddress(InetAddress.getByAddress(address), compact.getShort() & 0xFFFF));
            }
        }
        // With no interval key the wait is DEFAULT_INTERVAL seconds. The cast keeps only the low
        // 32 bits of the number.
        int interval = dict.containsKey("interval") ? (int) dict.get("interval").getLong() : DEFAULT_INTERVAL;
        String trackerId = dict.containsKey("tracker id") ? dict.get("tracker id").getString() : null;
        out.add(new TrackerResponse(peers, interval, trackerId));
    }
}
