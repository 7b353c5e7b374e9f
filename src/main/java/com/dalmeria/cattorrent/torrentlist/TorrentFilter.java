/*
 * Six fixed constants, whose ordinals follow the declaration order from ALL to DONE.
 */
package com.dalmeria.cattorrent.torrentlist;

public enum TorrentFilter {
  ALL, DOWNLOADING, SEEDING, ACTIVE, INACTIVE, DONE
}
