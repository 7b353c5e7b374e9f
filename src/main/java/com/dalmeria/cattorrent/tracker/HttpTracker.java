/*
 * Performs one HTTP announce per scheduled run on a Netty event loop group and reschedules itself.
 * run sets status.retries to 2 and connects; HttpConnectListener then sends the request and
 * schedules the next run when the channel closes. TrackerMessageHandler fills retries, retryDelay
 * and trackerId from the reply. status serves as shared progress state and is exposed through
 * getStatus. stop ends the cycle by clearing running, which scheduleRetry checks.
 */
package com.dalmeria.cattorrent.tracker;

import com.dalmeria.cattorrent.util.BitUtil;
import com.dalmeria.cattorrent.download.PeerManager;
import com.dalmeria.cattorrent.model.Tracker;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.concurrent.ScheduledFuture;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HttpTracker implements PeerTask {
    public static final Logger LOG = LoggerFactory.getLogger(HttpTracker.class);
    public final Tracker status;
    public final PeerManager session;
    public final byte[] infoHash;
    public final byte[] peerId;
    public final URI uri;
    public final InetSocketAddress address;
    public final EventLoopGroup group;
    public final String host;
    public final int port;
    /**
     * The pending scheduled run; scheduleRetry replaces it, so only one is tracked at a time.
     */
    public ScheduledFuture retryTask;
    public String trackerId = null;
    public int retryDelay = 30;
    public volatile boolean running = true;
    public ChannelFuture connectFuture;

    public HttpTracker(PeerManager session, String announceUrl, byte[] infoHash,
                byte[] peerId, InetAddress address, int port, EventLoopGroup group) throws URISyntaxException {
        this.session = session;
        this.infoHash = infoHash;
        this.peerId = peerId;
        this.address = new InetSocketAddress(address, port);
        this.group = group;
        this.uri = new URI(announceUrl);
        // When the URI has no host, requests go to 127.0.0.1. Without an explicit port, https uses
        // 443 and any other scheme uses 80.
        this.host = this.uri.getHost() == null ? "127.0.0.1" : this.uri.getHost();
        if (this.uri.getPort() == -1) {
            this.port = "https".equalsIgnoreCase(this.uri.getScheme()) ? 443 : 80;
        } else {
            this.port = this.uri.getPort();
        }
        this.status = new Tracker(this.uri, 0L);
    }

    public final void connect() {
        Bootstrap b = (new Bootstrap())
                .group(this.group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 30000)
                .handler(new HttpChannelInitializer(this));
        this.connectFuture = b.connect(new InetSocketAddress(this.host, this.port));
        this.connectFuture.addListener(new HttpConnectListener(this, 0));
    }

    /**
     * A pending run further away than delaySec is kept and the call only logs; for example, with
     * 1700 s left, scheduleRetry(30) changes nothing. Otherwise the pending run is cancelled
     * without interrupting, a new one is scheduled, and nextAnnounce records the wall-clock time
     * it is due.
     */
    public final synchronized void scheduleRetry(int delaySec) {
        if (this.running) {
            if (this.retryTask != null && this.retryTask.getDelay(TimeUnit.SECONDS) > delaySec) {
                LOG.error("Trying to schedule new request while old is not done");
            } else {
                if (this.retryTask != null && !this.retryTask.isDone()) {
                    this.retryTask.cancel(false);
                }

                this.retryTask = this.group.schedule(this, delaySec, TimeUnit.SECONDS);
                this.status.nextAnnounce = System.currentTimeMillis() + this.retryTask.getDelay(TimeUnit.MILLISECONDS);
            }

        }
    }

    @Override
    public Tracker getStatus() {
        return this.status;
    }

    @Override
    public void run() {
        try {
            // The run is skipped when BitUtil.equal accepts the retries value against 2. The
            // value 2 is set just below, before connecting.
            if (BitUtil.equal(this.status.retries, 2)) {
                return;
            }

            LOG.debug("Starting to get peers from " + this.uri);
            this.status.retries = 2;
            try {
                this.connect();
            } catch (Exception e) {
                // The retry is booked before the exception leaves, so a connect that throws still
                // gets another attempt in 30 s.
                scheduleRetry(30);
                throw new TrackerException(e);
            }
        } catch (TrackerException e) {
            LOG.error("Obtain peers error", e);
            // On failure the in-progress mark becomes 3 and the peer count held in errors is reset
            // to 0.
            this.status.retries = 3;
            this.status.errors = 0;
        }
    }

    @Override
    public synchronized void stop() {
        // Cleared first so that a close listener firing after stop cannot schedule another run.
        this.running = false;
        if (this.retryTask != null && !this.retryTask.isDone()) {
            this.retryTask.cancel(true);
            this.status.nextAnnounce = -1L;
        }
        if (this.connectFuture != null && !this.connectFuture.isCancelled()) {
            this.connectFuture.cancel(true);
        }
    }
}
