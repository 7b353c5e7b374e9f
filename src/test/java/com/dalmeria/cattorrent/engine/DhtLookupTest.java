/*
 * Checks that a DHT get_peers lookup for a torrent reaches a node and that the client then dials
 * the peer the node names. A Netty UDP handler plays the node. It records every query it decodes
 * and answers each one with the compact address of a local ServerSocket. The test gives its own
 * DhtContext a dispatcher on the same event loop group, puts the node in the routing table and
 * hands it the torrent. It then waits for the client's handshake on that socket and checks the
 * first recorded query.
 */
package com.dalmeria.cattorrent.engine;

import static org.junit.Assert.assertEquals;

import com.dalmeria.cattorrent.bencode.BencodeValue;
import com.dalmeria.cattorrent.dht.DhtContext;
import com.dalmeria.cattorrent.dht.DhtDispatcher;
import com.dalmeria.cattorrent.dhtmodel.DhtNode;
import com.dalmeria.cattorrent.dhtmodel.InfoHash;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.version.DelegatingHandler;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.BitSet;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DhtLookupTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void getPeersLookupDialsThePeersANodeNames() throws Exception {
        Torrent torrent = Loopback.torrent("dht.bin", Loopback.content(Loopback.PIECE), null);
        BlockingQueue<Map<String, BencodeValue>> queries = new LinkedBlockingQueue<>();
        // One event loop thread runs both the fake node and the dispatcher; it is shut down last.
        NioEventLoopGroup group = new NioEventLoopGroup(1);
        // The DHT is off for the client (cattorrent.without.dht); this test runs its own DHT
        // context against a node it starts, and no bootstrap.
        TorrentClient client = Loopback.client(tmp.getRoot(), torrent, TorrentState.DOWNLOADING, new BitSet());
        DhtContext dht = new DhtContext(new InfoHash(), client.persistence, client);
        try (ServerSocket peer = Loopback.listen()) {
            // The peer's six-byte compact address, sent back as the single entry of values.
            byte[] values = Loopback.compact(Loopback.address(peer));
            // A node that answers every get_peers at once with that one peer.
            Channel node = new Bootstrap().group(group).channel(NioDatagramChannel.class)
                    .handler(new SimpleChannelInboundHandler<DatagramPacket>() {
                        @Override
                        public void channelRead0(ChannelHandlerContext ctx, DatagramPacket packet) throws Exception {
                            // Every decoded query is recorded before the reply goes out, so it is
                            // already queued by the time the client can dial.
                            Map<String, BencodeValue> query = DelegatingHandler.decode(DelegatingHandler.toByteBuffer(packet.content()));
                            queries.add(query);
                            // The transaction id t is echoed as raw bytes, with ISO-8859-1 mapping
                            // each decoded char back to one byte; y = r marks a response carrying
                            // a 20-byte zero id, a token and the one peer.
                            byte[] reply = Bencode.encode(ImmutableMap.of(
                                    "t", query.get("t").getString().getBytes(StandardCharsets.ISO_8859_1),
                                    "y", "r",
                                    "r", ImmutableMap.of("id", new byte[20], "token", "tk", "values", ImmutableList.of(values))));
                            ctx.writeAndFlush(new DatagramPacket(Unpooled.wrappedBuffer(reply), packet.sender()));
                        }
                    }).bind(Loopback.HOST, 0).sync().channel();
            DhtNode nodeEntry = new DhtNode(new InfoHash(), (InetSocketAddress) node.localAddress());
            // The dispatcher is created and started while holding the context's monitor, and
            // listens on a system-chosen UDP port.
            synchronized (dht) {
                dht.dispatcher = new DhtDispatcher(dht.localId);
                dht.dispatcher.start(group, 0);
            }
            // With no bootstrap, this node is the only one the lookup can ask.
            dht.routingTable.addNode(nodeEntry);

            dht.addTorrent(client.getTorrent(torrent.infoHashString));

            // This blocks, up to the socket's 20-second timeout, until the client dials the peer
            // from the reply, so take below finds the query already there.
            Loopback.acceptHandshake(peer, torrent.infoBytes).close();
            Map<String, BencodeValue> query = queries.take();
            assertEquals("get_peers", query.get("q").getString());
            // info_hash travels as the raw bytes of torrent.infoBytes, compared here as an
            // ISO-8859-1 string.
            assertEquals(new String(torrent.infoBytes, StandardCharsets.ISO_8859_1),
                    query.get("a").getMap().get("info_hash").getString());
        } finally {
            // The DHT context and client are shut down before the group their channels run on.
            dht.shutdown();
            client.stopAll();
            group.shutdownGracefully();
        }
    }
}
