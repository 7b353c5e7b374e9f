/*
 * Speaks the UDP tracker protocol over a Netty datagram channel bound on an ephemeral port, with
 * TrackerMessageHandler as its handler and ScheduleStartListener attached to the bind. Each run
 * call does nothing until nextAnnounce has passed. After that it sends a 98-byte announce while a
 * connection id less than 60 s old is held, and otherwise a 16-byte connect request. Connection
 * id, its time, the transaction id and both retry counters live in the shared StreamHasher state.
 * Every send pushes nextAnnounce out by 15·2^n seconds, and stop clears running, cancels pollTask
 * and closes the channel.
 */
package com.dalmeria.cattorrent.tracker;

import com.dalmeria.cattorrent.download.PeerManager;
import com.dalmeria.cattorrent.model.Tracker;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.util.concurrent.ScheduledFuture;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UdpTracker implements PeerTask, Runnable {
    public static final Logger LOG = LoggerFactory.getLogger(PeerTask.class);

    public final PeerManager session;
    public final Tracker status;
    public final byte[] infoHash;
    public final byte[] peerId;
    public final InetSocketAddress localAddress;
    /**
     * Holds the protocol state read here: accumulator1 is sent as connection id, accumulator2 plus
     * 60 s bounds its use, totalLength keeps the latest transaction id, stripeLength counts
     * announces and bufferThreshold counts connects.
     */
    public final StreamHasher state = new StreamHasher(this);
    /**
     * volatile, so a stop on another thread is seen by the next run.
     */
    public volatile boolean running = true;
    /**
     * Netty stuff
     */
    public Channel channel;
    public ScheduledFuture pollTask;

    /**
     * Hostname from tracker url
     */
    public final String host;
    /**
     * Port from tracker url
     */
    public final int port;

    public final URI trackerUri;

    public UdpTracker(PeerManager session, String trackerUrl, byte[] infoHash, byte[] peerId, InetAddress bindAddress, int bindPort, EventLoopGroup eventLoopGroupWorker) throws URISyntaxException {
        this.session = session;
        this.infoHash = infoHash;
        this.peerId = peerId;
        this.localAddress = new InetSocketAddress(bindAddress, bindPort);
        this.trackerUri = new URI(trackerUrl);
        // A URL without a host falls back to loopback, and one without a port falls back to 80.
        this.host = trackerUri.getHost() == null ? "127.0.0.1" : trackerUri.getHost();
        if(trackerUri.getPort() == -1) {
            this.port = 80;
        } else {
            this.port = trackerUri.getPort();
        }
        this.status = new Tracker(trackerUri, -1);
        Bootstrap b = new Bootstrap();
        TrackerMessageHandler messageHandler = new TrackerMessageHandler(this);
        // bind(0) takes an ephemeral port, so bindAddress and bindPort do not bind the socket;
        // localAddress's port is only reported inside announces.
        b.group(eventLoopGroupWorker).channel(NioDatagramChannel.class).handler(new DatagramChannelInitializer(messageHandler))
                .bind(0).addListener(new ScheduleStartListener(this, eventLoopGroupWorker));
    }

    public void sendAnnounce() {
        LOG.info("{}: Sending announce request", trackerUri);

        final long connectionId = state.accumulator1;

        final int transactionId = state.totalLength = PeerTask.random.nextInt();
        final byte[] infoHash = this.infoHash;
        final byte[] peerId = this.peerId;
        final int localPort = localAddress.getPort();
        final int numWant = -1;
        final long downloaded = 0;
        // left is the total size minus what the pool has downloaded; downloaded and uploaded are
        // sent as 0.
        final long left = session.pool.statistics.size.get() - session.pool.statistics.downloaded.get();
        final long uploaded = 0;

        final Channel channel = this.channel;
        final int numAttempt = ++state.stripeLength;
        // Example: the first announce gives numAttempt 1, so the wait is 15·2 = 30 s; the third
        // gives 120 s.
        status.nextAnnounce = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(15 * (1 << numAttempt));

        // The layout totals 98 bytes only when infoHash and peerId are 20 bytes each; longer
        // arrays exceed the fixed capacity, and writeBytes throws.
        ByteBuf buff = Unpooled.buffer(98, 98);

        buff.writeLong(connectionId);	// 0-8 connection id
        buff.writeInt(1);				// 8-12 action

        buff.writeInt(transactionId);	// 12-16 transaction id
        buff.writeBytes(infoHash); 		// 16-36 info hash 20 bytes
        buff.writeBytes(peerId); 		// 36-56 peer id 20 bytes
        buff.writeLong(downloaded);		// 56-64 downloaded
        buff.writeLong(left); 			// 64-72 left
        buff.writeLong(uploaded); 		// 72-80 uploaded
        buff.writeInt(2);				// 80-84 event
        buff.writeInt(0);         		// 84-88 IP 0-default
        buff.writeInt(0);				// 88-92 key 0-default
        buff.writeInt(numWant);			// 92-96 num want -1 - default
        // writeShort keeps only the low 16 bits of the port.
        buff.writeShort(localPort);		// 96-98 port

        final InetSocketAddress address = new InetSocketAddress(host, port);

        channel.writeAndFlush(new DatagramPacket(buff, address));
    }

    @Override
    public Tracker getStatus() {
        return status;
    }

    @Override
    public void run() {
        // PeerManager also runs this task once at start, possibly before the socket is bound and
        // channel set; sending then would fail after pushing nextAnnounce 30 s out.
        if (!running || channel == null) {
            return;
        }
        if(status.nextAnnounce < System.currentTimeMillis()){
            // Announces only with a positive connection id whose timestamp is less than 60 000 ms
            // old; otherwise it connects again.
            if(state.accumulator1 > 0 && (state.accumulator2 + 60_000L) > System.currentTimeMillis()){
                sendAnnounce();
            } else {

                LOG.debug("{}: Sending connect request", trackerUri);

                final Channel channel = this.channel;

                final int connectAttempt = state.bufferThreshold;

                // bufferThreshold stops at 8, so the connect wait grows from 30 s on the first
                // attempt up to 15·256 = 3840 s.
                if(connectAttempt < 8){
                    state.bufferThreshold=connectAttempt+1;
                }

                status.nextAnnounce = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(15 * (1 << state.bufferThreshold));
                final int transactionId = state.totalLength = PeerTask.random.nextInt();

                ByteBuf buff = Unpooled.buffer(16, 16);
                buff.writeLong(0x41727101980L);	// 0-8 connection id
                buff.writeInt(0);				// 8-12 action
                buff.writeInt(transactionId);	// 12-16 transaction id

                final InetSocketAddress address = new InetSocketAddress(host, port);

                channel.writeAndFlush(new DatagramPacket(buff, address));
            }
        }
    }

    @Override
    public void stop() {
        // running is cleared first, so any later run returns before touching the channel.
        this.running = false;
        if(pollTask != null && !pollTask.isDone()){
            pollTask.cancel(true);
            pollTask = null;
        }
        if(channel!=null && channel.isActive()){
            channel.close();
            // Nulling channel also makes run return early, through its null check.
            channel = null;
        }
    }
}
