package com.dalmeria.cattorrent.dht;

import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.dhtmodel.DhtNode;
import com.dalmeria.cattorrent.dhtmodel.InfoHash;
import com.dalmeria.cattorrent.dhtmodel.PendingQuery;
import com.dalmeria.cattorrent.dhtmodel.TransactionId;
import com.dalmeria.cattorrent.bootstrap.PeerLookupTask;
import com.dalmeria.cattorrent.bencode.BencodeValue;
import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;

import com.google.common.collect.ImmutableMap;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends KRPC queries over one UDP channel and records each outstanding query so DhtMessageHandler
 * can match the reply. Both maps are keyed by remote address plus transaction id, so a reply
 * matches only if it comes from the exact address the query went to.
 */
public final class DhtDispatcher {
    public static final Logger logger = LoggerFactory.getLogger(DhtDispatcher.class);
    public final ConcurrentHashMap<TransactionId, PendingQuery> pendingQueries =
            new ConcurrentHashMap<>();
    /**
     * Listeners are stored as Object, but DhtMessageHandler casts them to DhtListener. Anything
     * put here must implement it, including the PeerLookupTask passed to getPeers.
     */
    public final ConcurrentHashMap<TransactionId, Object> callbacks =
            new ConcurrentHashMap<>();
    public EventLoopGroup group;
    public Channel channel;
    public final InfoHash nodeId;
    /**
     * Guards every read and write of channel, so start, stop and the send methods all see the same
     * channel reference.
     */
    public final Object lock = new Object();

    public DhtDispatcher(InfoHash nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Initializes the DHT service by setting up the event loop group and UDP channel.
     * Binds to the specified port and configures the datagram channel handler
     * to process incoming DHT messages.
     *
     * @param eventLoopGroup the NioEventLoopGroup to use for handling network events
     * @param localPort      the UDP port number to bind the channel to
     */
    public void start(final NioEventLoopGroup eventLoopGroup, int localPort) {
        // The query methods schedule their timeouts on group, so they need start to have run
        // first.
        group = eventLoopGroup;
        try {
            Bootstrap b = new Bootstrap();
            // SO_REUSEADDR lets the port be bound again while an earlier socket on it is still
            // closing.
            b.group(group)
                    .channel(NioDatagramChannel.class)
                    .option(ChannelOption.ALLOCATOR, UnpooledByteBufAllocator.DEFAULT)
                    .option(ChannelOption.SO_REUSEADDR, true)
                    .handler(new DhtChannelInitializer(this));
            // sync blocks until the bind finishes, and a failed bind rethrows its cause out of
            // start. An interrupt is only logged and leaves channel null, after which every send
            // is skipped.
            synchronized (lock) {
                channel = b.bind(localPort).sync().channel();
            }
        } catch (InterruptedException e) {
            logger.error("Error initializing DHT Dispatcher", e);
        }
    }

    /**
     * Initiates a find_node query to discover nodes close to the target infoHash
     * in the DHT network. Sends the query to the specified remoteNode and schedules
     * a timeout task.
     *
     * @param infoHash   the infoHash to find nodes closest to
     * @param remoteNode the DHT node to send the query to
     * @return the transaction ID for tracking the query
     * @throws InvalidBEncodingException if the query cannot be BEncoded
     * @throws IOException               if an I/O error occurs during transmission
     */
    public TransactionId findNode(InfoHash infoHash, final DhtNode remoteNode, DhtListener listener)
            throws InvalidBEncodingException, IOException {

        // Each query gets a fresh id; together with the remote address it forms the TransactionId
        // key.
        final String tid = DhtContext.generateTransactionId();

        final PendingQuery currentQuery = new PendingQuery(remoteNode, tid, 2);
        final TransactionId transactionId = new TransactionId(remoteNode.address, tid);
        // The timeout task below gets this same key and query object, so it addresses exactly
        // these entries.
        pendingQueries.put(transactionId, currentQuery);
        callbacks.put(transactionId, listener);

        // Send find_node query to the remote node, once a reply can find its entries
        sendFindNode(infoHash, remoteNode, tid);

        // Each query waits 5000 ms, i.e. 5 seconds, before its timeout task runs. The task is not
        // cancelled, so it still runs after a reply has already removed the entries.
        group.schedule(new QueryTimeoutTask(this, transactionId, infoHash, remoteNode, tid,
                        currentQuery, listener, 0),
                5000L, TimeUnit.MILLISECONDS);

        return transactionId;
    }

    /**
     * Sends a get_peers query to the specified remote node to retrieve peer contact
     * information for the given infoHash. Tracks the pending query and schedules
     * a timeout handler.
     *
     * @param infoHash   the infoHash for which peers are being requested
     * @param remoteNode the DHT node to send the query to
     * @return the transaction ID for tracking the query
     * @throws InvalidBEncodingException if the query cannot be BEncoded
     * @throws IOException               if an I/O error occurs during transmission
     */
    public TransactionId getPeers(InfoHash infoHash, DhtNode remoteNode,
                                  PeerLookupTask listener)
            throws InvalidBEncodingException, IOException {

        // Same order as findNode: record under address plus tid, send, then schedule the timeout.
        String tid = DhtContext.generateTransactionId();

        PendingQuery currentQuery = new PendingQuery(remoteNode, tid, 3);
        final TransactionId transactionId = new TransactionId(remoteNode.address, tid);
        pendingQueries.put(transactionId, currentQuery);
        callbacks.put(transactionId, listener);

        // Send get_peers query to the remote node
        sendGetPeers(infoHash, remoteNode, tid);

        group.schedule(new QueryTimeoutTask(this, transactionId, infoHash, remoteNode, tid,
                currentQuery, listener, 1), 5000L, TimeUnit.MILLISECONDS);
        return transactionId;
    }

    /**
     * Sends a ping query to the specified DHT node.
     * Tracks the outgoing query and schedules a timeout handler.
     *
     * @param remoteNode the DHT node to ping
     * @throws InvalidBEncodingException if the ping query cannot be BEncoded
     * @throws IOException               if an I/O error occurs during transmission
     */
    public TransactionId ping(DhtNode remoteNode, DhtListener listener)
            throws InvalidBEncodingException, IOException {

        String tid = DhtContext.generateTransactionId();

        final PendingQuery currentQuery = new PendingQuery(remoteNode, tid, 1);
        final TransactionId transactionId = new TransactionId(remoteNode.address, tid);
        pendingQueries.put(transactionId, currentQuery);
        callbacks.put(transactionId, listener);
        // If no channel is bound the send is skipped, yet the entry and timeout are still
        // registered, so only the timeout task ever sees this query.
        sendPing(remoteNode, tid);

        group.schedule(new PingTimeoutTask(this, transactionId, remoteNode,
                        tid, currentQuery, listener),
                5000L, TimeUnit.MILLISECONDS);
        return transactionId;
    }

    /**
     * Constructs and sends a BEncoded find_node query to the specified remote node.
     * The query includes this client's node ID and the target infoHash to search for.
     *
     * @param infoHash   the infoHash to find nodes closest to
     * @param remoteNode the DHT node to send the query to
     * @param tid        the transaction ID for this query
     * @throws InvalidBEncodingException if the query cannot be BEncoded
     * @throws IOException               if an I/O error occurs
     */
    public void sendFindNode(InfoHash infoHash, DhtNode remoteNode, String tid)
            throws InvalidBEncodingException, IOException {

        // Top-level KRPC keys: t is read back from the reply for matching, y "q" marks a query, q
        // names the method and a holds the arguments. The handler ignores incoming messages whose
        // y is "q" or "e".
        final HashMap<String, BencodeValue> data = new HashMap<>();
        data.put("t", new BencodeValue((Object) tid));
        data.put("y", new BencodeValue((Object) "q"));
        data.put("q", new BencodeValue((Object) "find_node"));
        ImmutableMap.Builder<String, BencodeValue> argumentsMapBuilder = ImmutableMap.builder();
        // with argument {"id" : "<querying nodes id>"}
        argumentsMapBuilder.put("id", new BencodeValue((Object) nodeId.getValue()));
        argumentsMapBuilder.put("target", new BencodeValue((Object) infoHash.getValue()));
        ImmutableMap<String, BencodeValue> arguments = argumentsMapBuilder.buildOrThrow();
        data.put("a", new BencodeValue(arguments));

        // The message is encoded before the lock is taken, so the critical section covers only the
        // channel check and the write.
        ByteBuf encodedData = Unpooled.wrappedBuffer(MultiRoleWrapper.encodeDictionary(data));
        logger.debug("Find node {} sent to {}", infoHash, remoteNode.address);
        // Checked under lock, so a send racing start sees either no channel and skips, or the
        // fully bound one.
        synchronized (lock) {
            if (channel != null) {
                channel.writeAndFlush(new DatagramPacket(encodedData, remoteNode.address));
            }

        }
    }

    /**
     * Constructs and sends a BEncoded get_peers query to the specified remote node.
     * The query includes this client's node ID and the infoHash to retrieve peers for.
     *
     * @param infoHash   the infoHash for which peers are requested
     * @param remoteNode the DHT node to send the query to
     * @param tid        the transaction ID for this query
     * @throws InvalidBEncodingException if the query cannot be BEncoded
     * @throws IOException               if an I/O error occurs
     */
    public void sendGetPeers(InfoHash infoHash, DhtNode remoteNode, String tid)
            throws InvalidBEncodingException, IOException {

        final HashMap<String, BencodeValue> data = new HashMap<>();
        data.put("t", new BencodeValue((Object) tid));
        data.put("y", new BencodeValue((Object) "q"));
        data.put("q", new BencodeValue((Object) "get_peers"));

        ImmutableMap.Builder<String, BencodeValue> argumentsMapBuilder = ImmutableMap.builder();
        // with argument {"id" : "<querying nodes id>"}
        argumentsMapBuilder.put("id", new BencodeValue((Object) nodeId.getValue()));
        argumentsMapBuilder.put("info_hash", new BencodeValue((Object) infoHash.getValue()));
        ImmutableMap<String, BencodeValue> arguments = argumentsMapBuilder.buildOrThrow();
        data.put("a", new BencodeValue(arguments));

        ByteBuf encodedData = Unpooled.wrappedBuffer(MultiRoleWrapper.encodeDictionary(data));
        logger.debug("Get peers {} sent to {}", infoHash, remoteNode.address);
        synchronized (lock) {
            if (channel != null) {
                channel.writeAndFlush(new DatagramPacket(encodedData, remoteNode.address));
            }
        }
    }

    /**
     * Constructs and sends a BEncoded ping query to the specified remote node.
     * The query contains only this client's node ID.
     *
     * @param remoteNode the DHT node to ping
     * @param tid        the transaction ID for this query
     * @throws InvalidBEncodingException if the query cannot be BEncoded
     * @throws IOException               if an I/O error occurs
     */
    public void sendPing(DhtNode remoteNode, String tid)
            throws InvalidBEncodingException, IOException {

        HashMap<String, BencodeValue> data = new HashMap<>();
        data.put("t", new BencodeValue((Object) tid));
        data.put("y", new BencodeValue((Object) "q"));
        data.put("q", new BencodeValue((Object) "ping"));

        ImmutableMap.Builder<String, BencodeValue> argumentsMapBuilder = ImmutableMap.builder();
        // with argument {"id" : "<querying nodes id>"}

        argumentsMapBuilder.put("id", new BencodeValue((Object) nodeId.getValue()));
        ImmutableMap<String, BencodeValue> arguments = argumentsMapBuilder.buildOrThrow();
        data.put("a", new BencodeValue(arguments));

        ByteBuf encodedData = Unpooled.wrappedBuffer(MultiRoleWrapper.encodeDictionary(data));
        logger.debug("Ping node sent to {}", remoteNode.address);
        synchronized (lock) {
            if (channel != null) {
                channel.writeAndFlush(new DatagramPacket(encodedData, remoteNode.address));
            }
        }
    }

    /**
     * Closes the underlying network channel.
     */
    public void stop() {
        // Only the channel is closed; the field stays assigned and the event loop group passed to
        // start is left running for its owner.
        synchronized (lock) {
            if (channel != null) {
                channel.close();
            }
        }
    }
}
