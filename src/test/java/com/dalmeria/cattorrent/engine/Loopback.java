/*
 * Builds what the network tests run against on the loopback address: deterministic file content,
 * bencoded single-file torrents, clients whose database is filled before they start, and server
 * sockets with a 20-second timeout. It also provides a Netty HTTP server, a relay that rewrites
 * handshakes, and a peer that speaks the wire protocol by hand. A test usually makes a torrent,
 * starts a client for it, opens a ServerSocket and lets the client dial it, then plays the other
 * side with acceptHandshake or ScriptedPeer. Waits and blocking reads are bounded by 20 seconds,
 * through await or the socket timeouts.
 */
package com.dalmeria.cattorrent.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dalmeria.cattorrent.adapters.DelegatingAdapter;
import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.compat.ViewUtils;
import com.dalmeria.cattorrent.metainfo.TorrentConfig;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.DownloadConstraint;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.persistence.TorrentDatabase;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.google.common.collect.ImmutableMap;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.BitSet;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Clients, torrents, scripted peers and an HTTP server for the network tests; everything on
 * 127.0.0.1.
 */
public final class Loopback {
    static final InetAddress HOST = InetAddress.getLoopbackAddress();
    /**
     * Piece length written into every info dictionary built here, and the unit tests size their
     * content in.
     */
    static final int PIECE = 16384;

    private Loopback() {
    }

    public static byte[] content(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            // i * 7 changes every byte and i / 251 shifts the pattern every 251 bytes, so slices
            // differ and hash differently; byte 251 is (byte) 1758, which is -34.
            data[i] = (byte) (i * 7 + i / 251);
        }
        return data;
    }

    static Map<String, Object> info(String name, byte[] data) throws Exception {
        ByteArrayOutputStream hashes = new ByteArrayOutputStream();
        // One SHA-1 per PIECE-sized slice, the last one possibly shorter: 5 * 16384 + 1234 bytes
        // gives six hashes, 120 bytes.
        for (int start = 0; start < data.length; start += PIECE) {
            hashes.writeBytes(Bencode.sha1(Arrays.copyOfRange(data, start, Math.min(data.length, start + PIECE))));
        }
        // The keys come out sorted by Bencode whatever the map's order, and the Integer values are
        // written as i...e.
        return ImmutableMap.of("name", name, "length", data.length, "piece length", PIECE, "pieces", hashes.toByteArray());
    }

    /**
     * A single-file .torrent of data, announcing to announce unless that is null.
     */
    public static byte[] torrentFile(String name, byte[] data, String announce) throws Exception {
        Map<String, Object> root = new HashMap<>();
        root.put("info", info(name, data));
        if (announce != null) {
            root.put("announce", announce);
        }
        return Bencode.encode(root);
    }

    /**
     * A single-file torrent of data, announcing to announce unless that is null.
     */
    public static Torrent torrent(String name, byte[] data, String announce) throws Exception {
        return ViewUtils.parseTorrentBuffer(ByteBuffer.wrap(torrentFile(name, data, announce)), null);
    }

    /**
     * A client whose database holds the torrent (saved with status, verified pieces as given) in
     * folder, started as at app start. Its ports come from a range of its own.
     */
    static TorrentClient client(File folder, Torrent torrent, TorrentState status, BitSet verified) throws Exception {
        // The rows are written before the client is built, so it finds the torrent already saved
        // when it starts, as after an app restart.
        TorrentDatabase db = new TorrentDatabase(RuntimeEnvironment.getApplication(), null, null, 4);
        BitSet files = new BitSet();
        // Only bit 0 is set, for the single file these torrents hold.
        files.set(0);
        db.getWritableDatabase().replaceOrThrow("torrent_list", null, TorrentDatabase.toContentValues(torrent.infoHashString,
                new TorrentConfig(HierarchicalUri.parse(folder.toURI().toString()), status, files, false)));
        db.saveMetainfo(torrent);
        db.savePieces(torrent.infoHashString, verified);
        // Each client gets a random base from 20000 to 59999 and the ports up to 20 above it, so
        // clients made in one run rarely meet on a port.
        int minPort = ThreadLocalRandom.current().nextInt(20000, 60000);
        TorrentClient client = new TorrentClient(HOST, false, minPort, minPort + 20, 3,
                new MultiRoleWrapper(23, new DelegatingAdapter(22, null)), db);
        // An empty constraint set is passed to start.
        client.start(EnumSet.noneOf(DownloadConstraint.class));
        // Returns only once serverFuture is set, so callers can dial client.port right away.
        await(() -> client.serverFuture != null, "peer server bound");
        return client;
    }

    /**
     * A client seeding data as name from folder, started as at app start.
     */
    public static TorrentClient seeder(File folder, String name, byte[] data) throws Exception {
        Files.write(new File(folder, name).toPath(), data);
        BitSet all = new BitSet();
        // Ceiling division marks every piece verified: 83154 bytes gives (83154 + 16383) / 16384 =
        // 6, bits 0 to 5.
        all.set(0, (data.length + PIECE - 1) / PIECE);
        return client(folder, torrent(name, data, null), TorrentState.SEEDING, all);
    }

    static void await(BooleanSupplier condition, String what) throws InterruptedException {
        // A 20-second deadline polled every 20 ms; fail throws an AssertionError, which ends the
        // loop.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    public static InetSocketAddress address(ServerSocket socket) {
        return new InetSocketAddress(HOST, socket.getLocalPort());
    }

    static byte[] compact(InetSocketAddress address) {
        // Four address bytes then the port in big-endian order; a port above 32767 becomes a
        // negative short but keeps its two bytes. Only a four-byte address fits the six-byte
        // buffer.
        return ByteBuffer.allocate(6).put(address.getAddress().getAddress()).putShort((short) address.getPort()).array();
    }

    public static ServerSocket listen() throws IOException {
        // Port 0 with a backlog of 5; the timeout makes accept throw SocketTimeoutException after
        // 20 s instead of hanging.
        ServerSocket socket = new ServerSocket(0, 5, HOST);
        socket.setSoTimeout(20000);
        return socket;
    }

    /**
     * An HTTP server in group that answers each request with status and the body reply gives for
     * it, then closes the connection. Returns its port.
     */
    public static int serveHttp(NioEventLoopGroup group, HttpResponseStatus status, Function<FullHttpRequest, byte[]> reply)
            throws InterruptedException {
        Channel server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    public void initChannel(SocketChannel channel) {
                        // Requests are aggregated up to 65536 bytes, so the handler sees each
                        // request whole.
                        channel.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536),
                                new SimpleChannelInboundHandler<FullHttpRequest>() {
                                    @Override
                                    public void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) {
                                        byte[] body = reply.apply(request);
                                        DefaultFullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                                                status, Unpooled.wrappedBuffer(body));
                                        response.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, body.length);
                                        // The connection closes once the response is written, so
                                        // each connection carries exactly one exchange.
                                        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
                                    }
                                });
                    }
                }).bind(HOST, 0).sync().channel();
        // Bound to port 0, so the real port comes from the bound address.
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    /**
     * Accepts a connection and checks that it starts with a BitTorrent handshake for infoHash
     * that announces the extension protocol.
     */
    static Socket acceptHandshake(ServerSocket server, byte[] infoHash) throws IOException {
        Socket socket = server.accept();
        socket.setSoTimeout(20000);
        // 68 bytes: a length byte of 19, the protocol name, 8 reserved bytes (20 to 27), the info
        // hash (28 to 47) and the peer id (48 to 67).
        byte[] handshake = new byte[68];
        new DataInputStream(socket.getInputStream()).readFully(handshake);
        assertEquals("\u0013BitTorrent protocol", new String(handshake, 0, 20, StandardCharsets.ISO_8859_1));
        // 0x10 in reserved byte 25 is the extension-protocol flag.
        assertEquals(0x10, handshake[25] & 0x10);
        assertArrayEquals(infoHash, Arrays.copyOfRange(handshake, 28, 48));
        return socket;
    }

    /**
     * A relay to target that hands each side's handshake on under another peer id, so that two
     * clients of this JVM, which share PeerManager.PEER_ID, take each other for other peers.
     */
    public static InetSocketAddress relay(InetSocketAddress target) throws IOException {
        ServerSocket server = listen();
        // The relay serves a single connection: the server socket is closed once the try block
        // ends.
        Thread relay = new Thread(() -> {
            try (server) {
                Socket in = server.accept();
                Socket out = new Socket(target.getAddress(), target.getPort());
                // One thread copies target to client and this one copies client to target; each
                // rewrites the first 68 bytes it carries.
                new Thread(() -> pump(out, in)).start();
                pump(in, out);
            } catch (IOException ignored) {
            }
        });
        // A daemon thread, so a relay still blocked in accept does not keep the JVM alive.
        relay.setDaemon(true);
        relay.start();
        return address(server);
    }

    private static void pump(Socket from, Socket to) {
        // Closing both sockets when one direction ends makes the other pump's read fail, so both
        // directions end together.
        try (from; to) {
            byte[] handshake = new byte[68];
            new DataInputStream(from.getInputStream()).readFully(handshake);
            // Overwrites the 20-byte peer id at offset 48 of the handshake.
            System.arraycopy("-TP0001-relayed-peer".getBytes(StandardCharsets.ISO_8859_1), 0, handshake, 48, 20);
            to.getOutputStream().write(handshake);
            // Copies everything after the handshake unchanged until end of stream.
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
            // One side closed: the other is closed with it.
        }
    }

    /**
     * A scripted peer: answers the handshake, sends its extended handshake with the ids in m and
     * then reads the client's messages one frame at a time.
     */
    public static final class ScriptedPeer implements AutoCloseable {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;

        public ScriptedPeer(ServerSocket server, byte[] infoHash, Map<String, Object> extendedHandshake) throws IOException {
            // The client's handshake is read and checked first; this peer answers only after that.
            socket = acceptHandshake(server, infoHash);
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            // The reserved bytes set 0x10 at offset 5, the same extension flag checked on the
            // client's handshake, followed by a fixed 20-byte peer id.
            ByteBuffer handshake = ByteBuffer.allocate(68).put((byte) 19).put("BitTorrent protocol".getBytes(StandardCharsets.ISO_8859_1))
                    .put(new byte[]{0, 0, 0, 0, 0, 0x10, 0, 0}).put(infoHash).put("-TP0001-scriptedpeer".getBytes(StandardCharsets.ISO_8859_1));
            out.write(handshake.array());
            // The extended handshake is extended message 0.
            sendExtended(0, Bencode.encode(extendedHandshake));
        }

        void sendExtended(int extendedId, byte[] payload) throws IOException {
            // The length prefix counts the message id 20, the extended id and the payload: a
            // 10-byte payload gets length 12 and 16 bytes on the wire.
            out.write(ByteBuffer.allocate(6 + payload.length).putInt(2 + payload.length).put((byte) 20).put((byte) extendedId)
                    .put(payload).array());
            out.flush();
        }

        /**
         * The payload of the next extended message with this id; other messages are skipped.
         */
        byte[] readExtended(int extendedId) throws IOException {
            while (true) {
                // A zero length, a keep-alive, yields an empty frame, which the length check below
                // skips.
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                // Message id 20 is extended; frame[1] is the extended id the client used.
                if (frame.length >= 2 && frame[0] == 20 && frame[1] == extendedId) {
                    return Arrays.copyOfRange(frame, 2, frame.length);
                }
            }
        }

        @Override
        public void close() throws IOException {
            // Closing the socket also closes its streams.
            socket.close();
        }
    }
}
