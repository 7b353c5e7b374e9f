/*
 * Holds the state of fetching a torrent's metadata from peers, together with the torrent it
 * belongs to.
 */
package com.dalmeria.cattorrent.metainfo2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MetadataBuilder {
    /**
     * One logger shared by all instances.
     */
    public static final Logger LOG = LoggerFactory.getLogger(MetadataBuilder.class);

    public final Torrent torrent;
    /**
     * buffer stays null until assigned; nextPiece, the next metadata piece to ask for, starts at
     * zero.
     */
    public byte[] buffer;

    public int nextPiece = 0;

    public MetadataBuilder(Torrent torrent) {
        this.torrent = torrent;
    }
}
