/*
 * Runs a TorrentClient against fake trackers on the loopback interface and checks the announce
 * requests it sends, over HTTP and over UDP. Each test opens a listening socket as a peer and has
 * the tracker reply with that peer in compact form. It starts the client on a torrent that points
 * at the tracker, reads the captured request, and finally accepts the client's handshake on the
 * peer socket. The client and the shared Netty event loop are stopped after each test.
 */
package com.dalmeria.cattorrent.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalmeria.cattorrent.download.PeerManager;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.TorrentState;
import com.google.common.collect.ImmutableMap;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.QueryStringDecoder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackerAnnounceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One event loop thread serves both the HTTP and the UDP fake tracker.
     */
    private final NioEventLoopGroup group = new NioEventLoopGroup(1);
    /**
     * Kept in a field so tearDown can stop it even when an assertion fails partway through a test.
     */
    private TorrentClient client;

    @After
    public void tearDown() {
        if (client != null) {
            client.stopAll();
        }
        group.shutdownGracefully();
    }

    /**
     * First value of a decoded query parameter; fails with an exception if the parameter is
     * missing.
     */
    private static String decoded(Map<String, List<String>> query, String name) {
        return query.get(name).get(0);
    }

    @Test
    public void httpAnnounceReportsTheTorrentAndKeepsAnnouncingAfterABadReply() throws Exception {
        BlockingQueue<String> requests = new LinkedBlockingQueue<>();
        // Counts replies so the second one can be made malformed.
        AtomicInteger count = new AtomicInteger();
        try (ServerSocket peer = Loopback.listen()) {
            // An interval of 1 asks for a new announce after one second, so three requests arrive
            // well within the timeouts.
            byte[] goodReply = Bencode.encode(ImmutableMap.of("interval", 1, "peers", Loopback.compact(Loopback.address(peer))));
            int trackerPort = Loopback.serveHttp(group, HttpResponseStatus.OK, request -> {
                requests.add(request.uri());
                // The second reply is not bencoded at all.
                return count.incrementAndGet() == 2 ? "<html>busy</html>".getBytes(StandardCharsets.US_ASCII) : goodReply;
            });
            byte[] data = Loopback.content(40000);
            // The announce URL carries its own query, with an escaped & in one value.
            Torrent torrent = Loopback.torrent("http.bin", data, "http://127.0.0.1:" + trackerPort + "/announce?key=7&pass=a%26b");
            client = Loopback.client(tmp.getRoot(), torrent, TorrentState.DOWNLOADING, new BitSet());

            String first = requests.poll(20, TimeUnit.SECONDS);
            assertNotNull(first);
            // The raw info_hash must be percent-encoded, leaving only unreserved characters and %
            // escapes.
            String rawHash = first.replaceAll(".*[?&]info_hash=([^&]*).*", "$1");
            assertTrue(rawHash, rawHash.matches("[A-Za-z0-9%.*_-]+"));
            // Decoding as ISO-8859-1 maps each percent escape to one char, so getBytes(ISO_8859_1)
            // recovers the raw 20 bytes of the hash and peer id.
            Map<String, List<String>> query = new QueryStringDecoder(first, StandardCharsets.ISO_8859_1).parameters();
            assertEquals("7", decoded(query, "key"));
            // The announce URL's own query goes out still encoded.
            assertEquals("a&b", decoded(query, "pass"));
            assertArrayEquals(torrent.infoBytes, decoded(query, "info_hash").getBytes(StandardCharsets.ISO_8859_1));
            assertArrayEquals(PeerManager.PEER_ID, decoded(query, "peer_id").getBytes(StandardCharsets.ISO_8859_1));
            // The client must have a real listening port, and that port is the one it announces.
            assertNotEquals(0, client.port);
            assertEquals(String.valueOf(client.port), decoded(query, "port"));
            // Nothing is downloaded yet (empty BitSet), so left is the whole 40000 bytes.
            assertEquals(String.valueOf(data.length), decoded(query, "left"));
            assertEquals("started", decoded(query, "event"));

            // The peer in the reply reaches the connection manager, which dials it.
            Loopback.acceptHandshake(peer, torrent.infoBytes).close();
            // This second request is the one answered with the HTML body.
            assertNotNull("second announce", requests.poll(20, TimeUnit.SECONDS));
            // The second reply is bad, yet the tracker is announced to again.
            assertNotNull("announce after the bad reply", requests.poll(20, TimeUnit.SECONDS));
        }
    }

    @Test
    public void udpAnnounceFollowsBep15() throws Exception {
        // An arbitrary id that the client must echo in its announce.
        long connectionId = 0x1122334455667788L;
        BlockingQueue<byte[]> announces = new LinkedBlockingQueue<>();
        try (ServerSocket peer = Loopback.listen()) {
            byte[] peers = Loopback.compact(Loopback.address(peer));
            Channel tracker = new Bootstrap().group(group).channel(NioDatagramChannel.class)
                    .handler(new SimpleChannelInboundHandler<DatagramPacket>() {
                        @Override
                        public void channelRead0(ChannelHandlerContext ctx, DatagramPacket packet) {
                            ByteBuf in = packet.content();
                            ByteBuf reply = Unpooled.buffer();
                            // Bytes 8 to 11 hold the action, 0 for connect; bytes 12 to 15 hold
                            // the transaction id, which each reply echoes.
                            if (in.getInt(8) == 0) {
                                // A connect request without the protocol constant gets no reply.
                                if (in.getLong(0) != 0x41727101980L) {
                                    return;
                                }
                                // Connect reply: action 0, the transaction id, then the connection
                                // id.
                                reply.writeInt(0).writeInt(in.getInt(12)).writeLong(connectionId);
                            } else {
                                byte[] announce = new byte[in.readableBytes()];
                                in.readBytes(announce);
                                announces.add(announce);
                                // Announce reply: action 1, the transaction id, an interval of
                                // 1800 seconds, 0 leechers, 1 seeder, then the peer.
                                reply.writeInt(1).writeInt(in.getInt(12)).writeInt(1800).writeInt(0).writeInt(1).writeBytes(peers);
                            }
                            ctx.writeAndFlush(new DatagramPacket(reply, packet.sender()));
                        }
                    }).bind(Loopback.HOST, 0).sync().channel();
            int trackerPort = ((InetSocketAddress) tracker.localAddress()).getPort();
            byte[] data = Loopback.content(30000);
            Torrent torrent = Loopback.torrent("udp.bin", data, "udp://127.0.0.1:" + trackerPort);
            client = Loopback.client(tmp.getRoot(), torrent, TorrentState.DOWNLOADING, new BitSet());

            byte[] announce = announces.poll(20, TimeUnit.SECONDS);
            assertNotNull(announce);
            ByteBuffer packet = ByteBuffer.wrap(announce);
            // BEP 15 announce layout: connection id at 0, action at 8, transaction id at 12, info
            // hash at 16, peer id at 36, downloaded at 56, left at 64, uploaded at 72, event at
            // 80, then IP, key and num_want, and a 2-byte port at 96, 98 bytes in all.
            assertEquals(98, announce.length);
            assertEquals(connectionId, packet.getLong(0));
            assertEquals(1, packet.getInt(8));
            assertArrayEquals(torrent.infoBytes, Arrays.copyOfRange(announce, 16, 36));
            assertArrayEquals(PeerManager.PEER_ID, Arrays.copyOfRange(announce, 36, 56));
            assertEquals(data.length, packet.getLong(64));
            // Event 2 means started. The port is read unsigned because ports above 32767 are
            // negative as a short.
            assertEquals(2, packet.getInt(80));
            assertEquals(client.port, packet.getShort(96) & 0xFFFF);

            // Accepting the handshake shows that the peer from the announce reply reached the
            // client.
            Loopback.acceptHandshake(peer, torrent.infoBytes).close();
        }
    }
}
