package com.dalmeria.cattorrent.metainfo;

import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.uri.HierarchicalUri;

import java.util.BitSet;

/**
 * Mutable per-peer holder; the given BitSet is kept by reference, not copied.
 */
final public class PeerState
{
	public HierarchicalUri peer;
	public TorrentState session;
	public BitSet pieces;
	public boolean interested;

	public PeerState(
		HierarchicalUri peer,
		TorrentState session,
		BitSet pieces,
		boolean interested
	) {
		this.peer = peer;
		this.session = session;
		this.pieces = pieces;
		this.interested = interested;
	}

}
