/*
 * Holds the saved settings of one torrent: its download folder, status, file selection and
 * sequential mode.
 */
package com.dalmeria.cattorrent.metainfo;

import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.uri.HierarchicalUri;

import java.util.BitSet;

/**
 * Mutable per-torrent settings; the given BitSet is kept by reference, not copied.
 */
final public class TorrentConfig
{
	/**
	 * All fields are public and unsynchronized, so callers coordinate access themselves.
	 */
	public HierarchicalUri downloadPath;
	public TorrentState status;
	public BitSet fileSelection;
	public boolean sequential;

	public TorrentConfig(
		HierarchicalUri downloadPath,
		TorrentState status,
		BitSet fileSelection,
		boolean sequential
	) {
		this.downloadPath = downloadPath;
		this.status = status;
		this.fileSelection = fileSelection;
		this.sequential = sequential;
	}

}
