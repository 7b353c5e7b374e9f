package com.dalmeria.cattorrent.store;

/**
 * Where torrent state is kept; TorrentDatabase is the one store.
 */
public interface StateStore {
}
