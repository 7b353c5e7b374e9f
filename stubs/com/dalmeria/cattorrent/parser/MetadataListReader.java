// Stand-in for androidx.emoji2 MetadataListReader: no emoji metadata is read.
package com.dalmeria.cattorrent.parser;

import java.nio.ByteBuffer;

public final class MetadataListReader {
    private MetadataListReader() {
    }

    /**
     * Returns null in this stub without reading the buffer. The emoji2 reader parses the metadata
     * list from it.
     */
    public static Object read(ByteBuffer buffer) {
        return null;
    }
}
