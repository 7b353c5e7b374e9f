/*
 * Runs real clients against each other or against scripted peers over loopback and checks
 * peer-wire behaviour end to end. The tests cover a full download through the relay, read-limit
 * shaping, and returning global connection slots on stop with a redial on resume. They also cover
 * closing a connection to itself, fetching metadata for a magnet link, bounding have indices
 * before metadata, and dialing PEX peers while answering PEX under the peer's id. Every client
 * made here is kept in clients and stopped after each test. A test brings in a peer by adding its
 * address to the torrent's pool and asking the pool to connect.
 */
package com.dalmeria.cattorrent.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalmeria.cattorrent.compat.ViewUtils;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.peer.PeerConnectionManager;
import com.dalmeria.cattorrent.tracker.PeerConnectionHandler;
import com.dalmeria.cattorrent.util.HexUtils;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.BitSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PeerWireTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every client started during a test, so tearDown can stop them even when an assertion fails.
     */
    private final ArrayList<TorrentClient> clients = new ArrayList<>();

    @After
    public void tearDown() {
        for (TorrentClient client : clients) {
            client.stopAll();
        }
    }

    private TorrentClient client(File folder, Torrent torrent, TorrentState status, BitSet verified) throws Exception {
        TorrentClient client = Loopback.client(folder, torrent, status, verified);
        clients.add(client);
        return client;
    }

    private static void connect(TorrentClient client, Torrent torrent, InetSocketAddress peer) {
        // Adds the address and then asks the pool to open connections; this is how every test here
        // makes the client dial a chosen address.
        PeerConnectionManager pool = client.getTorrent(torrent.infoHashString).peerManager.pool;
        pool.addPeers(ImmutableList.of(peer));
        pool.connectMorePeers();
    }

    /**
     * A seeding client and a client without data; the second downloads the file from the first.
     * Returns the milliseconds from connect to SEEDING.
     */
    private long download(byte[] data, int readLimit) throws Exception {
        // Parsed from the same name and data as the seeder's torrent, so both share one info hash.
        Torrent torrent = Loopback.torrent("shared.bin", data, null);
        TorrentClient seeder = Loopback.seeder(tmp.newFolder(), "shared.bin", data);
        clients.add(seeder);
        File leechFolder = tmp.newFolder();
        TorrentClient leecher = client(leechFolder, torrent, TorrentState.DOWNLOADING, new BitSet());
        // A readLimit of 0 means no limit is set.
        if (readLimit > 0) {
            leecher.trafficShapingHandler.setReadLimit(readLimit);
        }
        assertEquals(TorrentState.SEEDING, seeder.getTorrent(torrent.infoHashString).stats.getStatus());
        TorrentManager download = leecher.getTorrent(torrent.infoHashString);
        assertEquals(TorrentState.DOWNLOADING, download.stats.getStatus());

        long start = System.currentTimeMillis();
        // The leecher dials a relay rather than the seeder, because the relay rewrites the shared
        // peer id.
        connect(leecher, torrent, Loopback.relay(new InetSocketAddress(Loopback.HOST, seeder.port)));
        // Reaching SEEDING marks the end of the download; the wait allows up to 20 s.
        Loopback.await(() -> download.stats.getStatus() == TorrentState.SEEDING, "download to finish");
        long elapsed = System.currentTimeMillis() - start;
        // Byte-for-byte check of the written file against the source data.
        assertArrayEquals(data, Files.readAllBytes(new File(leechFolder, "shared.bin").toPath()));
        return elapsed;
    }

    @Test
    public void leecherDownloadsFromSeederOverLoopback() throws Exception {
        // Five full pieces and 1234 bytes, so the last of the six pieces is short.
        download(Loopback.content(5 * Loopback.PIECE + 1234), 0);
    }

    @Test
    public void readLimitSlowsTheDownload() throws Exception {
        // 96 KiB at 32 KiB/s takes about 3 s; unlimited it takes a fraction of a second.
        long elapsed = download(Loopback.content(6 * Loopback.PIECE), 32 * 1024);
        // Only a lower bound, half the ideal 3 s, is asserted.
        assertTrue("took " + elapsed + " ms", elapsed >= 1500);
    }

    private static int globalConnections() {
        // Reads the JVM-wide static count under PeerConnectionManager.COUNTER_LOCK.
        synchronized (PeerConnectionManager.COUNTER_LOCK) {
            return PeerConnectionManager.globalConnections;
        }
    }

    @Test
    public void stoppedTorrentGivesBackItsSlotsAndDialsItsPeerAgainOnResume() throws Exception {
        Torrent torrent = Loopback.torrent("slots.bin", Loopback.content(Loopback.PIECE), null);
        TorrentClient client = client(tmp.newFolder(), torrent, TorrentState.DOWNLOADING, new BitSet());
        TorrentManager manager = client.getTorrent(torrent.infoHashString);
        // The count is shared by every client in the JVM, so the test compares with this baseline
        // rather than zero.
        int before = globalConnections();

        try (ServerSocket server = Loopback.listen()) {
            connect(client, torrent, Loopback.address(server));
            // An empty m announces no extensions; the peer only needs to complete the handshake.
            try (Loopback.ScriptedPeer peer = new Loopback.ScriptedPeer(server, torrent.infoBytes, ImmutableMap.of("m", ImmutableMap.of()))) {
                Loopback.await(() -> manager.stats.activePeers == 1, "peer registered");
                // Stopping must bring the global count back to the baseline while the peer is
                // still open.
                manager.setState(TorrentState.STOPPED);
                Loopback.await(() -> globalConnections() == before, "connection slots given back");
            }
            // Resumed within two minutes, with no new announce: the peer is dialed again.
            assertTrue(client.startTorrent(manager));
            try (Loopback.ScriptedPeer peer = new Loopback.ScriptedPeer(server, torrent.infoBytes, ImmutableMap.of("m", ImmutableMap.of()))) {
                Loopback.await(() -> manager.stats.activePeers == 1, "peer registered again");
            }
            // The scripted peer's socket closed when the try block ended, and the client must drop
            // it from activePeers.
            Loopback.await(() -> manager.stats.activePeers == 0, "peer counted out when it leaves");
        }
    }

    @Test
    public void connectionToItselfIsClosed() throws Exception {
        Torrent torrent = Loopback.torrent("self.bin", Loopback.content(Loopback.PIECE), null);
        TorrentClient client = client(tmp.newFolder(), torrent, TorrentState.DOWNLOADING, new BitSet());
        TorrentManager manager = client.getTorrent(torrent.infoHashString);
        PeerConnectionManager pool = manager.peerManager.pool;
        // The client's own peer port, so the dial meets its own server.
        InetSocketAddress self = new InetSocketAddress(Loopback.HOST, client.port);

        connect(client, torrent, self);
        // Closed means the address was remembered in recentPeers and no channel remains open.
        Loopback.await(() -> pool.recentPeers.containsKey(self) && pool.channels.isEmpty(), "the connection closed");
        assertEquals(0, manager.stats.activePeers);
    }

    @Test
    public void magnetGetsItsMetadataFromAPeer() throws Exception {
        byte[] data = Loopback.content(3 * Loopback.PIECE);
        byte[] info = Bencode.encode(Loopback.info("magnet.bin", data));
        byte[] infoHash = Bencode.sha1(info);
        // A magnet with the hex info hash and a name, but no info dictionary.
        Torrent magnet = ViewUtils.parseMagnetLink("magnet:?xt=urn:btih:" + HexUtils.toHex(infoHash) + "&dn=magnet.bin");
        TorrentClient client = client(tmp.newFolder(), magnet, TorrentState.NONE, new BitSet());
        TorrentManager manager = client.getTorrent(magnet.infoHashString);
        // Saved as NONE, a magnet torrent is expected to start in DOWNLOADING_METADATA.
        assertEquals(TorrentState.DOWNLOADING_METADATA, manager.stats.getStatus());

        try (ServerSocket server = Loopback.listen()) {
            connect(client, magnet, Loopback.address(server));
            // The peer numbers ut_metadata as 2 and announces the exact size of the info
            // dictionary.
            try (Loopback.ScriptedPeer peer = new Loopback.ScriptedPeer(server, infoHash,
                    ImmutableMap.of("m", ImmutableMap.of("ut_metadata", 2), "metadata_size", info.length))) {
                // The request comes under the id this peer gave ut_metadata.
                String request = new String(peer.readExtended(2), StandardCharsets.ISO_8859_1);
                // The client must request piece 0 with msg_type 0.
                assertTrue(request, request.contains("8:msg_typei0e") && request.contains("5:piecei0e"));
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                // msg_type 1 carries data: the bencoded header for piece 0, then the whole info
                // dictionary appended raw.
                reply.writeBytes(Bencode.encode(ImmutableMap.of("msg_type", 1, "piece", 0, "total_size", info.length)));
                reply.writeBytes(info);
                // The client announced ut_metadata as 3.
                peer.sendExtended(3, reply.toByteArray());

                Loopback.await(() -> manager.stats.getStatus() == TorrentState.DOWNLOADING, "metadata");
            }
        }
        // The metadata must be parsed in memory and also saved to persistence.
        assertNotNull(manager.metainfo.info);
        assertEquals("magnet.bin", manager.metainfo.getName());
        assertEquals(data.length, manager.metainfo.info.totalLength);
        assertNotNull(client.persistence.loadMetainfo(magnet.infoHashString).info);
    }

    @Test
    public void haveBeforeMetadataKeepsOnlyIndicesABitfieldCouldCarry() throws Exception {
        // A magnet for a one-piece torrent, so the client knows no piece count when the have
        // messages arrive.
        byte[] info = Bencode.encode(Loopback.info("have.bin", Loopback.content(Loopback.PIECE)));
        Torrent magnet = ViewUtils.parseMagnetLink("magnet:?xt=urn:btih:" + HexUtils.toHex(Bencode.sha1(info)) + "&dn=have.bin");
        TorrentClient client = client(tmp.newFolder(), magnet, TorrentState.NONE, new BitSet());
        TorrentManager manager = client.getTorrent(magnet.infoHashString);

        try (ServerSocket server = Loopback.listen()) {
            connect(client, magnet, Loopback.address(server));
            try (Loopback.ScriptedPeer peer = new Loopback.ScriptedPeer(server, magnet.infoBytes, ImmutableMap.of("m", ImmutableMap.of()))) {
                Loopback.await(() -> manager.stats.activePeers == 1, "peer registered");
                // The only connected peer's handler, whose bitField records the have messages.
                PeerConnectionHandler handler = (PeerConnectionHandler) manager.peerManager.pool.connectedPeers.values().iterator().next();
                // A bitfield frame holds at most MAX_FRAME bytes, so 8 pieces a byte.
                for (int index : new int[]{HandshakeDecoder.MAX_FRAME * 8, 5}) {
                    // A have message: length 5, id 4, then the four-byte piece index.
                    peer.out.write(ByteBuffer.allocate(9).putInt(5).put((byte) 4).putInt(index).array());
                }
                peer.out.flush();
                // Index 5 is sent after the out-of-range index, so once 5 is set the other has
                // been handled too.
                Loopback.await(() -> {
                    synchronized (handler.bitField) {
                        return handler.bitField.get(5);
                    }
                }, "have 5");
                synchronized (handler.bitField) {
                    // length() is the highest set bit plus one, so 6 shows the out-of-range index
                    // was not stored.
                    assertEquals(6, handler.bitField.length());
                }
            }
        }
    }

    @Test
    public void peersFromPexAreDialedAndPexIsAnsweredUnderThePeersId() throws Exception {
        byte[] data = Loopback.content(2 * Loopback.PIECE);
        Torrent torrent = Loopback.torrent("pex.bin", data, null);
        TorrentClient client = client(tmp.newFolder(), torrent, TorrentState.DOWNLOADING, new BitSet());

        // server plays the connected peer; other is the address handed over by PEX.
        try (ServerSocket server = Loopback.listen(); ServerSocket other = Loopback.listen()) {
            connect(client, torrent, Loopback.address(server));
            // The peer numbers ut_pex as 5.
            try (Loopback.ScriptedPeer peer = new Loopback.ScriptedPeer(server, torrent.infoBytes,
                    ImmutableMap.of("m", ImmutableMap.of("ut_pex", 5)))) {
                // The client announced ut_pex as 1.
                peer.sendExtended(1, Bencode.encode(ImmutableMap.of("added", Loopback.compact(Loopback.address(other)))));

                // The client dials the PEX address and sends a handshake for this torrent.
                Loopback.acceptHandshake(other, torrent.infoBytes).close();
                // An empty PEX comes back under the id this peer gave ut_pex.
                assertEquals("d5:added0:e", new String(peer.readExtended(5), StandardCharsets.ISO_8859_1));
            }
        }
    }
}
