/*
 * Reacts to the completion of peer channel futures for one PeerConnectionManager. A mode of 0
 * handles a channel closing, and any other mode handles an outbound connect finishing. Both paths
 * first read the manager's started flag under its read lock. They then update its shared maps and
 * statistics under its write lock, and keep the static globalConnections counter in step under
 * COUNTER_LOCK. After a close or a failed connect they call connectMorePeers, so freed slots are
 * refilled from the pending addresses, while a successful connect registers the channel and sends
 * the handshake bytes.
 */
package com.dalmeria.cattorrent.peer;

import com.dalmeria.cattorrent.download.PeerManager;
import com.dalmeria.cattorrent.engine.HandshakeDecoder;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.AddressEntry;
import com.dalmeria.cattorrent.protocol.Handshake;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;

import org.slf4j.Logger;

/**
 * Listener for peer channel events of the peers registry.
 * Mode=0 is for channel close
 * Mode=1 is for connect action completion
 */
public final class ConnectionListener implements ChannelFutureListener {

    /**
     * Selects the branch in operationComplete: 0 means close handling and every other value means
     * connect handling; the manager builds one instance for each.
     */
    public final int mode;
    public final PeerConnectionManager manager;

    public ConnectionListener(PeerConnectionManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void operationComplete(ChannelFuture future) throws IOException {
        // Any mode other than 0 falls through to the connect branch, so an unexpected value is
        // handled as a connect completion.
        switch (mode) {
            case 0 -> handleClose(future);
            default -> handleConnection(future);
        }
    }
    
    private void handleClose(ChannelFuture future) {
        // The close bookkeeping is queued as a task on the manager's event loop group instead of
        // running inside this callback.
        manager.eventLoopGroup.submit(() -> {
            final Logger log = PeerConnectionManager.log;
            final Channel channel = future.channel();
            final Lock readLock = manager.readLock;
            // started is read once under the read lock; this snapshot decides whether registry
            // bookkeeping runs, even if stop happens after the unlock.
            readLock.lock();
            boolean active;
            try {
                active = manager.started;
            } finally {
                readLock.unlock();
            }
            // The counter is static and shared by every manager, so it is only changed under
            // COUNTER_LOCK. It is released even for a stopped manager, whose stop closes the
            // channels after clearing started.
            synchronized (PeerConnectionManager.COUNTER_LOCK) {
                PeerConnectionManager.globalConnections--;
            }
            if (active) {
                // Detaches the closed channel from this manager by clearing the attribute set at
                // connect time.
                channel.attr(PeerConnectionManager.REGISTRY_ATTR).set(null);
                Torrent torrentContext = manager.metainfo;
                HashMap connectedPeers = manager.connectedPeers;
                Lock writeLock = manager.writeLock;
                log.info("Torrent: {} Peer disconnected: {}", torrentContext.infoHashString, channel.remoteAddress());
                writeLock.lock();
                try {
                    SocketAddress remoteAddress = channel.remoteAddress();
                    // connectedPeers is keyed by remote address and filled only by registerPeer,
                    // so a channel that closed before being registered finds no entry and is only
                    // logged.
                    if (connectedPeers.remove(remoteAddress) == null) {
                        log.info("Registry {}: unexpected channel {} disconnected", torrentContext.infoHashString, remoteAddress);
                    }
                    manager.statistics.activePeers = connectedPeers.size();
                    manager.statistics.version.incrementAndGet();
                    // Stamping the address in recentPeers makes addPeers skip it for
                    // RECENT_ATTEMPT_MS, two minutes, before it can be queued again.
                    manager.recentPeers.put(remoteAddress, new AddressEntry(remoteAddress));
                } finally {
                    writeLock.unlock();
                }
                // Runs after the write lock is released; connectMorePeers takes that lock itself
                // and refills the slot this close freed.
                manager.connectMorePeers();
            }
        });
    }
    
    private void handleConnection(ChannelFuture future) throws IOException {
        final Logger log = PeerConnectionManager.log;
        log.info("Operation {} for channel {}", future.isSuccess() ? "succeed" : "failed", future.channel());
        final Channel channel = future.channel();
        
        final Lock readLock = manager.readLock;
        final HashMap recentPeers = manager.recentPeers;
        final HashMap failedPeers = manager.failedPeers;
        final HashMap pendingConnects = manager.pendingConnects;
        final Lock writeLock = manager.writeLock;
        final Torrent torrentContext = manager.metainfo;
        readLock.lock();
        boolean isActive;
        try {
            isActive = manager.started;
        } finally {
            readLock.unlock();
        }
        
        if (isActive) {
            if (future.isSuccess()) { //Start handshake workflow
                // The channel joins the shared group before the write lock is taken;
                // channels.size() counts toward the local limit of 50 in connectMorePeers.
                manager.channels.add(future.channel());
                writeLock.lock();
                try {
                    SocketAddress remoteAddress = future.channel().remoteAddress();
                    // started is checked again under the write lock because a stop may have run
                    // since the read-locked check above.
                    if (manager.started) {
                        if (pendingConnects.remove(future) == null) {
                            log.info("Registry {}: unexpected peer {} connected", torrentContext.infoHashString, remoteAddress);
                        }
                        // A successful connect clears any earlier failure record and stamps the
                        // address as recently seen.
                        failedPeers.remove(remoteAddress);
                        recentPeers.put(remoteAddress, new AddressEntry(remoteAddress));
                        
                    } else { //Registry stopped meanwhile: close the connection
                        log.info("Peer {} connected but engine is stopped, closing connection", remoteAddress);
                        future.channel().close();
                    }
                } finally {
                    writeLock.unlock();
                }

                Channel newChannel = future.channel();
                // Stores the owning manager on the channel; the close and failure paths set it
                // back to null.
                newChannel.attr(PeerConnectionManager.REGISTRY_ATTR).set(manager);
                // Closing the channel later runs handleClose, which unregisters the peer.
                newChannel.closeFuture().addListener(manager.closeListener);
                final byte[] hash = torrentContext.infoBytes;
                final byte[] peerId = PeerManager.PEER_ID;
                // Builds the BitTorrent handshake: the length byte 19 before the protocol string,
                // the protocol string in ISO-8859-1, the reserved bytes, the torrent's infoBytes,
                // then this client's peer id.
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(19);
                out.write(HandshakeDecoder.PROTOCOL.getBytes(StandardCharsets.ISO_8859_1));
                out.write(Handshake.reserved);
                out.write(hash);
                out.write(peerId);
                newChannel.writeAndFlush(out.toByteArray());
                log.info("Handshake sent for {}", newChannel);
            } else {
                log.debug("Start handling failed connection {}", future.channel());
                if (future.cause() != null) {
                    log.info("Connection unsuccessful: {}", future.cause().getMessage());
                } else {
                    log.error("Connection unsuccessful(unknown reason)");
                }
                future.channel().attr(PeerConnectionManager.REGISTRY_ATTR).set(null);
                writeLock.lock();
                try {
                    // The dialed address is looked up by the connect future, because a channel
                    // whose connect failed may report no remote address.
                    SocketAddress remoteAddress = (SocketAddress) pendingConnects.remove(future);
                    if (remoteAddress == null) {
                        log.info("Registry {}: unexpected peer {} failed to connect", torrentContext.infoHashString, future);
                    }
                    recentPeers.remove(remoteAddress);
                    // Entering failedPeers makes addPeers skip the address for
                    // FAILED_BLACKLIST_MS, ten minutes.
                    failedPeers.put(remoteAddress, new AddressEntry(remoteAddress));
                } finally {
                    writeLock.unlock();
                }
                // Gives back the global slot that connectMorePeers took when it dialed this
                // address.
                manager.decrementConnectionCount();
                manager.connectMorePeers();
                log.debug("Stop handling failed connection {}", future.channel());
            }
            
        } else { //Registry is stopped: close the connection
            // For a stopped manager the channel is closed if it opened, and the slot counted at
            // dial time is released either way.
            if (channel.isOpen()) {
                channel.attr(PeerConnectionManager.REGISTRY_ATTR).set(null);
                channel.close();
            }
            manager.decrementConnectionCount();
            log.info("Closed connection {}, because torrent is stopped", future.channel());
        }
    }
}
