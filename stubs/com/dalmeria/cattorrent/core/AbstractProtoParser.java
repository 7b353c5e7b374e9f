// Stand-in for protobuf-lite AbstractParser (Play services).
package com.dalmeria.cattorrent.core;

import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractProtoParser {
    public ProtoMessage parseFrom(InputStream input, ProtoExtensionRegistry registry) throws IOException {
        // Null here; protobuf's parser reads a message from the stream.
        return null;
    }
}
