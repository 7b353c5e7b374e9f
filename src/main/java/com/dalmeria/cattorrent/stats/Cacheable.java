/*
 * Marker interface with no members; TorrentInfo implements it.
 */
package com.dalmeria.cattorrent.stats;

public interface Cacheable {
}
