/*
 * Consumes tracker replies for both announce clients, picked by mode: 0 for an HttpTracker
 * receiving a decoded TrackerResponse, 1 for a UdpTracker receiving raw datagrams. HTTP replies
 * pass peers to the session's PeerConnectionManager, store the interval and tracker id, and close
 * the channel so the close listener schedules the next run. UDP replies follow a
 * connect-then-announce exchange. A matching connect reply stores the connection id and calls
 * sendAnnounce, and a matching announce reply adds peers and resets the shared state with the
 * reply's interval.
 */
package com.dalmeria.cattorrent.tracker;

import com.dalmeria.cattorrent.announce.TrackerResponse;
import com.dalmeria.cattorrent.common.protocol.ProtocolException;
import com.dalmeria.cattorrent.peer.PeerConnectionManager;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class TrackerMessageHandler extends SimpleChannelInboundHandler {
    public final int mode;
    public final PeerTask owner;

    public TrackerMessageHandler(HttpTracker tracker) {
        super();
        this.mode = 0;
        this.owner = tracker;
    }

    public TrackerMessageHandler(UdpTracker tracker) {
        super();
        this.mode = 1;
        this.owner = tracker;
    }

    @Override
    public final void channelRead0(ChannelHandlerContext ctx, Object msg) throws UnknownHostException {
        switch(this.mode) {
            case 0:
                TrackerResponse response = (TrackerResponse) msg;
                HttpTracker owner = (HttpTracker) this.owner;

                try {
                    HashSet peers = response.peers;
                    HttpTracker.LOG.info("Got {} peers from tracker {} - {}",
                            peers.size(), owner.uri, peers);
                    // 1 marks a finished good announce in place of the in-progress 2, and errors
                    // then holds the peer count.
                    owner.status.retries = 1;
                    owner.status.errors = peers.size();
                    PeerConnectionManager manager = owner.session.pool;
                    manager.addPeers(peers);
                    manager.connectMorePeers();

                    // These become the trackerid parameter and the delay before the next run, read
                    // when the close below fires the close listener.
                    owner.trackerId = response.trackerId;
                    owner.retryDelay = response.interval;
                } catch (Throwable e) {
                    ((HttpTracker) this.owner).retryDelay = 30;
                    throw e;
                } finally {
                    // Closing in finally makes the channel close after every reply, good or bad,
                    // which fires the close listener.
                    ctx.close();
                }

                return;
            default: {
                // With the default SimpleChannelInboundHandler settings the packet is released
                // after channelRead0 returns, so nothing here keeps its buffer.
                DatagramPacket packet = (DatagramPacket) msg;
                ByteBuf buffer = packet.content();
                // getInt peeks at the action without moving the reader index, so the branches
                // below read the packet from its start.
                int action = buffer.getInt(0);
                int transactionId;
                if (action == 0) {
                    // connect reply: action, transaction id, connection id
                    try {
                        int size = buffer.readableBytes();
                        // readInt consumes the action field that was already peeked, so a packet
                        // shorter than 16 bytes (4 action, 4 transaction id, 8 connection id) is
                        // what reaches the throw below.
                        if (buffer.readInt() == 0 && size >= 16) {
                            transactionId = buffer.readInt();
                            long connectionId = buffer.readLong();
                            StreamHasher state = ((UdpTracker) this.owner).state;
                            // The second int, the transaction id, must equal state.totalLength.
                            // Otherwise the reply is dropped without a state change. The 8-byte
                            // value after it is stored in accumulator1 and logged as the
                            // connectionId.
                            if (transactionId == state.totalLength) {
                                state.resetWithDeadline(0);
                                state.accumulator1 = connectionId;
                                state.accumulator2 = System.currentTimeMillis();
                                UdpTracker.LOG.debug("{}: Got connect reply with connectionId = {}",
                                        ((UdpTracker) this.owner).host, ((UdpTracker) this.owner).state.accumulator1);
                                ((UdpTracker) this.owner).sendAnnounce();
                                return;
                            }

                            return;
                        }

                        throw new ProtocolException("Invalid packet");
                    } catch (ProtocolException e) {
                        UdpTracker.LOG.error("{}: Udp Connect reply error", ((UdpTracker) this.owner).trackerUri, e);
                        ((UdpTracker) this.owner).state.resetWithDeadline(30);
                        ((UdpTracker) this.owner).status.errors = 0;
                        return;
                    }
                }

                if (action == 1) {
                    // announce reply: action, transaction id, interval, leechers, seeders, compact peers
                    try {
                        int size = buffer.readableBytes();
                        action = buffer.readInt();
                        transactionId = buffer.readInt();
                        List<InetSocketAddress> peers;
                        int minInterval;
                        if (action != 1) {
                            throw new ProtocolException("Invalid packet");
                        }

                        // The first 20 bytes cover action, transaction id, interval, leechers and
                        // seeders. A shorter reply yields no peers and an interval of 30.
                        if (size >= 20) {
                            minInterval = buffer.readInt();
                            // The leecher and seeder counts are read only to skip past them.
                            buffer.readInt();
                            buffer.readInt();
                            // Each peer takes 6 bytes and a trailing partial entry is ignored: a
                            // 42-byte reply leaves 22 bytes, which gives 3 peers.
                            size = buffer.readableBytes() / 6;
                            peers = new ArrayList<>(size);

                            for(int i = 0; i < size; ++i) {
                                int ipInt = buffer.readInt();
                                int port = buffer.readUnsignedShort();
                                // The IPv4 address is rebuilt big-endian, so 0x0A000001 becomes
                                // 10.0.0.1.
                                byte[] addressBytes = new byte[]{
                                        (byte)(ipInt >> 24),
                                        (byte)(ipInt >> 16),
                                        (byte)(ipInt >> 8),
                                        (byte)ipInt
                                };
                                InetAddress ipAddress = InetAddress.getByAddress(addressBytes);
                                // Entries with port 0 are dropped.
                                if (port > 0) {
                                    peers.add(new InetSocketAddress(ipAddress, port));
                                }
                            }
                        } else {
                            peers = Collections.emptyList();
                            minInterval = 30;
                        }

                        // Peers from a reply with a different transaction id are parsed and then
                        // discarded, leaving the state unchanged.
                        if (transactionId == ((UdpTracker) this.owner).state.totalLength) {
                            UdpTracker.LOG.info("{}: Got peers from tracker {}", ((UdpTracker) this.owner).trackerUri, peers);
                            ((UdpTracker) this.owner).status.errors = peers.size();
                            PeerConnectionManager manager = ((UdpTracker) this.owner).session.pool;
                            manager.addPeers(peers);
                            manager.connectMorePeers();
                            ((UdpTracker) this.owner).state.resetWithDeadline(minInterval);
                        }
                    } catch (ProtocolException e) {
                        UdpTracker.LOG.error("{}: Udp Announce reply error", ((UdpTracker) this.owner).trackerUri, e);
                        ((UdpTracker) this.owner).state.resetWithDeadline(30);
                        ((UdpTracker) this.owner).status.errors = 0;
                    }
                }

                // Any other action value falls through to here with no state change.
                return;
            }
        }
    }

    /**
     * UDP errors are only logged and go no further; HTTP errors get the default handling, which
     * passes them to the next handler.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        switch (this.mode) {
            case 1: {
                UdpTracker.LOG.error("{}: Exception caught:", ((UdpTracker) this.owner).trackerUri, cause);
                return;
            }
            default: {
                super.exceptionCaught(ctx, cause);
            }
        }
    }
}
