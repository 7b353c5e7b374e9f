// Stand-in for androidx.emoji2 MetadataListReader: no emoji metadata is read.
package com.dalmeria.cattorrent.parser;

import java.nio.ByteBuffer;

public final class MetadataParser {
    private MetadataParser() {
    }

    public static Object parse(ByteBuffer buffer) {
        return null;
    }
}
