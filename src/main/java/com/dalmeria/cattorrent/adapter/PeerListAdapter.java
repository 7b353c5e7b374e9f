/*
 * Feeds a list view with one row per peer, showing address and port, downloaded and uploaded
 * sizes, the peer's label, and a host name once one is cached. Whenever the peer list is replaced,
 * addresses missing from the host cache are gathered and handed to a task on the cache's executor,
 * so later redraws can show names that were not available the first time. The cache is stored on
 * the application object, so every instance of this adapter shares it.
 */
package com.dalmeria.cattorrent.adapter;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmeria.cattorrent.dispatch.TaskDispatcher;
import com.dalmeria.cattorrent.model.PeerStats;
import com.dalmeria.cattorrent.cache.PeerHostCache;
import com.dalmeria.piratecat.App;
import com.dalmeria.piratecat.Main;
import com.piratecats.cattorrent.R;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import np.NPFog;

public final class PeerListAdapter extends BaseAdapter {
	public final Main main;
	public List peers;
	public final PeerHostCache hostCache;

	public PeerListAdapter(Main activity) {
		this.main = activity;
		// The cache is created once and kept on the application, so later adapters reuse it along
		// with the hosts it already holds.
		final var application = App.getInstance();
		if (application.peerHostCache == null) {
			application.peerHostCache = new PeerHostCache(15);
		}

		this.hostCache = application.peerHostCache;
	}

	/**
	 * Replaces the rows without calling notifyDataSetChanged; a null or empty list gives zero rows
	 * and starts no lookups.
	 */
	public final void setPeers(List peers) {
		this.peers = peers;
		PeerHostCache cache = this.hostCache;
		if (cache != null && peers != null && !peers.isEmpty()) {
			final var addressList = new ArrayList<InetAddress>();
			for (PeerStats peerStats : (List<PeerStats>) peers) {
				final var peerAddress = peerStats.address;
				// Addresses already cached are skipped, so a refresh with the same peers queues
				// nothing new for them.
				final var resolvedCached = cache.getCachedHost(peerAddress.getAddress());
				if (resolvedCached == null) {
					addressList.add(peerStats.address.getAddress());
				}
			}

			if (!addressList.isEmpty()) {
				final var uncachedHosts = new ArrayList<InetAddress>();
				for (InetAddress inetAddress : addressList) {
					// A second filter keeps only the addresses the resolver also has no answer
					// for; only these are passed to the task.
					final var resolvedCache = cache.resolver.lookup(inetAddress);
					if (resolvedCache == null) {
						uncachedHosts.add(inetAddress);
					}
				}
				final var hostResolverTask = new TaskDispatcher(10, cache, uncachedHosts);
				cache.executor.submit(hostResolverTask);
			}
		}
	}

	@Override
	public final int getCount() {
		return this.peers == null ? 0 : this.peers.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.peers == null ? null : (PeerStats) this.peers.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell peers apart.
		return 0L;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (this.peers == null) {
			return null;
		}

		// A recycled row is reused as it is; all of its text fields are rewritten below.
		if (view == null) {
			final var inflater = LayoutInflater.from(main);
			view = inflater.inflate(R.layout.torrent_peer_item, parent, false);
		}

		final var peerStats = (PeerStats) this.peers.get(position);
		((TextView) view.findViewById(NPFog.d(2064052878))).setText(String.format("%s:%d", peerStats.address.getAddress().getHostAddress(), peerStats.address.getPort()));
		final var context = view.getContext();
		final var downloadedString = Formatter.formatShortFileSize(context, peerStats.downloaded);
		var secondsLabel = view.getResources().getString(NPFog.d(2065560097));
		final var uploadedString = Formatter.formatShortFileSize(view.getContext(), peerStats.uploaded);
		var secondsLabel2 = view.getResources().getString(NPFog.d(2065560097));
		// Each size is followed by a slash and the same resource string, and the downloaded and
		// uploaded parts are joined by " / ".
		final var finalLabel = downloadedString + "/" + secondsLabel + " / " + uploadedString + "/" + secondsLabel2;

		((TextView) view.findViewById(NPFog.d(2064052864))).setText(finalLabel);
		((TextView) view.findViewById(NPFog.d(2064052867))).setText(peerStats.label);
		final var hostField = ((TextView) view.findViewById(NPFog.d(2064052865)));
		final var cachedPair = this.hostCache.getCachedHost(peerStats.address.getAddress());
		// Until the background lookup fills the cache the field stays blank; it has to be set to
		// "" here because a recycled row may still show another peer's host.
		if (cachedPair != null) {
			hostField.setText(String.format("%s %s", cachedPair.first, cachedPair.second));
		} else {
			hostField.setText("");
		}
		return view;
	}
}
