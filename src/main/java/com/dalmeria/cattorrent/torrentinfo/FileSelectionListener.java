/*
 * Marker interface with no methods that a host of FileSelectionFragment must implement; the
 * fragment passes it to its file tree adapter.
 */
package com.dalmeria.cattorrent.torrentinfo;

public interface FileSelectionListener {
}
