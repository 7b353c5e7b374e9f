/*
 * Marker interface with no methods that the host of TorrentInfoFragment must implement; the
 * fragment then casts it to AddTorrentDialog.
 */
package com.dalmeria.cattorrent.torrentinfo;

public interface TorrentInfoListener {
}
