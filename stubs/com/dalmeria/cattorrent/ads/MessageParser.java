// Stand-in for protobuf Parser: reads a message from its bytes.
package com.dalmeria.cattorrent.ads;

public interface MessageParser {
    GeneratedMessage parseFrom(ByteString data, ExtensionRegistry registry);
}
