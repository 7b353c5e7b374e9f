/*
 * Receives UDP replies to the DHT queries that DhtDispatcher sends, matches each one to its
 * pending query by sender address plus transaction id, and hands the decoded reply to the listener
 * stored for that query. The dispatcher's pendingQueries and callbacks maps are the shared state:
 * the dispatcher fills both before sending, and this handler removes both entries once it accepts
 * a reply. Compact node lists in find_node and get_peers replies are decoded by parseNodes.
 */
package com.dalmeria.cattorrent.dht;

import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.util.BitUtil;
import com.dalmeria.cattorrent.common.NodesReply;
import com.dalmeria.cattorrent.messages.GetPeersReply;
import com.dalmeria.cattorrent.dhtmodel.DhtNode;
import com.dalmeria.cattorrent.dhtmodel.InfoHash;
import com.dalmeria.cattorrent.dhtmodel.Peer;
import com.dalmeria.cattorrent.dhtmodel.PendingQuery;
import com.dalmeria.cattorrent.dhtmodel.TransactionId;
import com.dalmeria.cattorrent.messages.PingReply;
import com.dalmeria.cattorrent.bencode.BencodeValue;
import com.dalmeria.cattorrent.version.DelegatingHandler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import j$.util.concurrent.ConcurrentHashMap;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DhtMessageHandler extends SimpleChannelInboundHandler<Object> {
    public static final Logger logger = LoggerFactory.getLogger(DhtMessageHandler.class);
    /**
     * Shared with the dispatcher so replies can see the entries its query methods recorded.
     */
    public final DhtDispatcher dispatcher;

    public DhtMessageHandler(DhtDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    // Compact node info: 20-byte node id, 4-byte IPv4 address and 2-byte port per entry
    public static ArrayList<DhtNode> parseNodes(String strNodes) {
        // Each entry is 26 characters, so a 52-character string yields two nodes and a
        // 53-character one is rejected; an empty string passes and yields an empty list.
        if (strNodes.length() % 26 > 0) {
            throw new IllegalStateException("Invalid nodels length");
        }
        final ArrayList<DhtNode> nodes = new ArrayList<>(strNodes.length() / 26);
        for (int i = 0; i < strNodes.length() / 26; i++) {
            int block = i * 26;
            String key = strNodes.substring(block, block + 20);
            String ip = strNodes.substring(block + 20, block + 24);
            // ISO-8859-1 maps each character from 0 to 255 to exactly one byte, so the string's
            // characters come back as the raw wire bytes.
            final byte[] ipBytes = ip.getBytes(StandardCharsets.ISO_8859_1);
            final byte[] portBytes = strNodes.substring(block + 24, block + 26).getBytes(StandardCharsets.ISO_8859_1);
            InetAddress ipAddress;
            try {
                ipAddress = InetAddress.getByAddress(ipBytes);
                // The port is big-endian, and masking with 0xFF stops sign extension of negative
                // bytes, so bytes 0x1A and 0xE1 give 0x1AE1 = 6881.
                int currentPort = (portBytes[0] & 0xFF) << 8 | portBytes[1] & 0xFF;
                InetSocketAddress socketAddress = new InetSocketAddress(ipAddress, currentPort);
                nodes.add(new DhtNode(new InfoHash(key), socketAddress));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        return nodes;
    }

    @Override
    public final void channelRead0(ChannelHandlerContext channelHandlerContext,
                                   Object message) throws InvalidBEncodingException {
        // The cast assumes the pipeline delivers only datagrams to this handler.
        DatagramPacket datagramPacket = (DatagramPacket) message;
        Map<String, BencodeValue> result = DelegatingHandler.decode(DelegatingHandler.toByteBuffer(datagramPacket.content()));
        // A message missing any of t, y or r is dropped without logging.
        if (result.containsKey("t") &&
                result.containsKey("y") && result.containsKey("r")) {
            String tid = result.get("t").getString();
            boolean isQuery = result.get("y").getString().equals("q");
            boolean isError = result.get("y").getString().equals("e");
            // Only responses are handled here
            if (isQuery || isError) {
                return;
            }
            InetSocketAddress serverAddress = datagramPacket.sender();
            // The key is built the same way the dispatcher builds it, from the sender's address
            // and the tid string.
            TransactionId transactionId = new TransactionId(serverAddress, tid);

            ConcurrentHashMap<TransactionId, PendingQuery> pendingQueries = dispatcher.pendingQueries;
            ConcurrentHashMap<TransactionId, Object> callbacks = dispatcher.callbacks;
            final PendingQuery currentPendingQuery = pendingQueries.get(transactionId);
            // A transaction that was never recorded, or was already answered and removed, gets
            // type 0 and is dropped here.
            int queryType = currentPendingQuery != null ? currentPendingQuery.type : 0;
            if (queryType == 0) {
                logger.error("Message from {} is unexpectable", datagramPacket.sender());
                return;
            }
            final Map<String, BencodeValue> response = result.get("r").getMap();
            String nodeKey = response.get("id").getString();
            // 0 = ping, 1 = find_node, 2 = get_peers
            switch (BitUtil.ordinal(queryType)) {
                case 0: {
                    InfoHash nodeId = new InfoHash(nodeKey);
                    PingReply pingReply = new PingReply(nodeId);
                    // Both map entries are removed before the listener runs, so a duplicate reply
                    // for the same transaction finds no pending query and is dropped at the type
                    // check.
                    pendingQueries.remove(transactionId);
                    DhtListener callback = (DhtListener) callbacks.remove(transactionId);
                    if (callback == null) {
                        DhtDispatcher.logger.error("Message from {} is unexpectable", serverAddress);
                        return;
                    }
                    callback.onPingReply(transactionId, pingReply);
                }
                break;
                case 1: {
                    // A find_node reply without nodes leaves both map entries in place and calls
                    // no listener.
                    if (response.containsKey("nodes")) {
                        String nodeInfo = response.get("nodes").getString();
                        final ArrayList<DhtNode> nodes = parseNodes(nodeInfo);
                        InfoHash nodeId = new InfoHash(nodeKey);
                        NodesReply reply = new NodesReply(7, nodeId, nodes);
                        pendingQueries.remove(transactionId);
                        DhtListener callback = (DhtListener) callbacks.remove(transactionId);
                        if (callback == null) {
                            DhtDispatcher.logger.error("Message from {} is unexpectable", serverAddress);
                            return;
                        }
                        callback.onNodesReply(transactionId, reply);
                    }
                }
                break;
                case 2: {

                    String token = null;
                    if (response.containsKey("token")) {
                        token = response.get("token").getString();
                    }

                    // closestNodes and peers stay null when the reply omits nodes or values, and
                    // GetPeersReply receives those nulls as they are.
                    ArrayList<DhtNode> closestNodes = null;
                    if (response.containsKey("nodes")) {
                        final BencodeValue nodeInfo = response.get("nodes");
                        final String nodeList = nodeInfo.getString();
                        closestNodes = parseNodes(nodeList);
                    }

                    ArrayList<Peer> peers = null;
                    if (response.containsKey("values")) {
                        List<BencodeValue> list = response.get("values").getList();
                        peers = new ArrayList<>(list.size());

                        for (BencodeValue value : list) {
                            try {
                                // Each value is a compact peer: four address bytes, then a
                                // two-byte big-endian port, decoded like the node entries. An
                                // entry that throws UnknownHostException or
                                // InvalidBEncodingException is printed and skipped, while the
                                // other entries are kept.
                                String peerInfo = value.getDecodedString(StandardCharsets.ISO_8859_1);
                                byte[] encodedIp = peerInfo.substring(0, 4).getBytes(StandardCharsets.ISO_8859_1);
                                byte[] encodedPort = peerInfo.substring(4, 6).getBytes(StandardCharsets.ISO_8859_1);
                                InetAddress address = InetAddress.getByAddress(encodedIp);
                                int port = (encodedPort[0] & 0xFF) << 8 | encodedPort[1] & 0xFF;
                                InetSocketAddress socketAddress = new InetSocketAddress(address, port);
                                peers.add(new Peer(socketAddress));
                            } catch (UnknownHostException | InvalidBEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Validates the responding node's id
                    if (nodeKey.length() != 20) {
                        throw new IllegalArgumentException("Invalid key length");
                    }
                    final GetPeersReply reply =
                            new GetPeersReply(7, closestNodes, peers, false);
                    // The entries are removed only after the reply is built, so a parse failure
                    // above never consumes the transaction.
                    pendingQueries.remove(transactionId);
                    DhtListener callback = (DhtListener) callbacks.remove(transactionId);
                    if (callback == null) {
                        DhtDispatcher.logger.error("Message from {} is unexpectable", transactionId.address);
                        return;
                    }
                    callback.onPeersReply(transactionId, reply);
                }
                break;
            }
        }
    }
}
