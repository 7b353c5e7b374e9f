/*
 * Shows the peers connected for one torrent with their current download and upload rates. The info
 * hash comes from saved state or the arguments, and saved state also carries the last peer list so
 * it can be shown at once. While resumed the fragment is an activity listener; each refresh()
 * snapshots the connected peers under the pool's read lock and posts the list to the UI thread in
 * a TaskDispatcher.
 */
package com.dalmeria.cattorrent.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalmeria.cattorrent.adapter.PeerListAdapter;
import com.google.common.collect.ImmutableList;
import com.dalmeria.cattorrent.dispatch.TaskDispatcher;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.model.PeerStats;
import com.dalmeria.cattorrent.peer.PeerConnectionManager;
import com.dalmeria.cattorrent.torrentlist.Refreshable;
import com.dalmeria.cattorrent.tracker.PeerConnectionHandler;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.service.TorrentService;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.traffic.ChannelTrafficShapingHandler;
import io.netty.handler.traffic.TrafficCounter;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;

import np.NPFog;

public class PeersFragment extends BaseFragment implements Refreshable {
    public PeerListAdapter adapter;
    public Main activity;
    public String infoHash;

    @Override
    public final void onStart() {
        called = true;
    }

    @Override
    public final void onResume() {
        called = true;
        activity.addListener(this);
    }

    @Override
    public final void onPause() {
        called = true;
        activity.removeListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (Main) requireActivity();
        adapter = new PeerListAdapter(activity);
        // With no saved hash the arguments must exist, or an IllegalStateException is thrown; the
        // saved peer list is restored only together with a saved hash.
        if (savedInstanceState == null || !savedInstanceState.containsKey("INFO_HASH")) {
            if (arguments == null) {
                throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
            }
            infoHash = arguments.getString("INFO_HASH");
            return;
        }
        infoHash = savedInstanceState.getString("INFO_HASH");
        adapter.setPeers((List) savedInstanceState.getSerializable(TorrentDetailsFragment.PEERS_STATUS_KEY));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(NPFog.d(2063856498), container, false);
        ((ListView) rootView.findViewById(NPFog.d(2064053241))).setAdapter(this.adapter);
        // A restored list is just redrawn; an empty one is filled by submitting a refresh to the
        // activity's update scheduler.
        if (!this.adapter.isEmpty()) {
            requireActivity().runOnUiThread(new PeerRefreshTask(this, 0));
        } else {
            activity.updateScheduler.submit(new PeerRefreshTask(this, 1));
        }
        return rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("INFO_HASH", infoHash);
        // Only a non-empty peer list is stored in the bundle.
        if (!this.adapter.isEmpty()) {
            outState.putSerializable(TorrentDetailsFragment.PEERS_STATUS_KEY, (Serializable) this.adapter.peers);
        }
    }

    @Override
    public final void refresh() {
        TorrentManager torrent;
        TorrentService torrentService = activity.torrentService;
        // With no bound service nothing is posted and the view keeps its last list; a missing
        // client or torrent posts an empty list.
        if (torrentService != null) {
            if (torrentService.client != null) {
                torrent = torrentService.client.getTorrent(infoHash);
            } else torrent = null;
            List<PeerStats> peers;
            if (torrent != null) {
                PeerConnectionManager pool = torrent.peerManager.pool;
                ImmutableList.Builder peerStats = ImmutableList.builder();
                // The read lock guards the walk over connectedPeers; unlocking in finally releases
                // it even if reading a channel throws.
                Lock readLock = pool.readLock;
                readLock.lock();
                try {
                    for (PeerConnectionHandler peerConnection : (Collection<PeerConnectionHandler>) pool.connectedPeers.values()) {
                        ChannelHandlerContext channelCtx = peerConnection.channelContext;
                        ChannelTrafficShapingHandler shaper = (ChannelTrafficShapingHandler) channelCtx.pipeline().get("channelTrafficCounter");
                        // Rates stay 0 when the channel has no handler named channelTrafficCounter
                        // or that handler has no counter; otherwise they are the bytes per second
                        // Netty measured over its last check interval.
                        long readThroughput = 0;
                        long writeThroughput = 0;
                        if (shaper != null) {
                            TrafficCounter counter = shaper.trafficCounter();
                            if (counter != null) {
                                readThroughput = counter.lastReadThroughput();
                                writeThroughput = counter.lastWriteThroughput();
                            }
                        }
                        // Each entry holds the remote address, both rates and the peer's client
                        // version.
                        peerStats.add(new PeerStats((InetSocketAddress) channelCtx.channel().remoteAddress(), readThroughput, writeThroughput, peerConnection.clientVersion));
                    }
                } finally {
                    readLock.unlock();
                }
                // The list is built after the lock is released, from the snapshot gathered while
                // it was held.
                peers = peerStats.build();
            } else {
                peers = Collections.emptyList();
            }
            requireActivity().runOnUiThread(new TaskDispatcher(9, this, peers));
        }
    }
}
