package com.dalmeria.cattorrent.metainfo2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BEncodeWriter {
    public static final Logger LOG = LoggerFactory.getLogger(BEncodeWriter.class);

    public final Torrent torrent;
    /**
     * buffer stays null until assigned; offset starts at zero.
     */
    public byte[] buffer;

    public int offset = 0;

    public BEncodeWriter(Torrent torrent) {
        this.torrent = torrent;
    }
}
