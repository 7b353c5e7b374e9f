/*
 * Lists torrent lifecycle states. The two sets group them, with downloading states a subset of
 * active ones.
 */
package com.dalmeria.cattorrent.model;

import java.util.EnumSet;

public enum TorrentState {
   NONE,
   INIT_PIECES,
   STARTING,
   DOWNLOADING,
   DOWNLOADING_METADATA,
   MOVING,
   SUSPENDED,
   SEEDING,
   STOPPED,
   ERROR,
   QUEUED;

   /**
    * Seeding counts as active but not as downloading.
    */
   public static final EnumSet<TorrentState> activeStates = EnumSet.of(DOWNLOADING, DOWNLOADING_METADATA, SEEDING);
   public static final EnumSet<TorrentState> downloadingStates = EnumSet.of(DOWNLOADING, DOWNLOADING_METADATA);
}
