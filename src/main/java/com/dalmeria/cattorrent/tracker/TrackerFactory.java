/*
 * Picks the announce client for a tracker URL by its scheme prefix, compared case-insensitively,
 * and hands it the shared PeerManager.PEER_ID. Callers must handle null, which is returned for a
 * null or empty URL, an unrecognised scheme, or a URI that fails to parse.
 */
package com.dalmeria.cattorrent.tracker;

import com.dalmeria.cattorrent.download.PeerManager;
import com.google.common.base.Strings;

import io.netty.channel.EventLoopGroup;

import java.net.InetAddress;
import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TrackerFactory {

    public static final Logger LOG = LoggerFactory.getLogger(TrackerFactory.class);

    public static PeerTask createTracker(PeerManager session, String tracker,
                                         byte[] infoHash, InetAddress listenAddress,
                                         int port, EventLoopGroup group) {
        try {
            if (!Strings.isNullOrEmpty(tracker)) {
                // https also starts with http, so it gets an HttpTracker too.
                if (tracker.toLowerCase().startsWith("http")) {
                    return new HttpTracker(session, tracker, infoHash, PeerManager.PEER_ID, listenAddress,
                            port, group);
                } else if (tracker.toLowerCase().startsWith("udp")) {
                    return new UdpTracker(session, tracker, infoHash, PeerManager.PEER_ID, listenAddress,
                            port, group);
                }
            }
        } catch (URISyntaxException e) {
            LOG.error("Error creating trackerConnection", e);
        }
        return null;
    }
}
