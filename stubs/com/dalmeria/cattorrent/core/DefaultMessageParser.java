// Stand-in for protobuf-lite DefaultInstanceBasedParser (Play services measurement).
package com.dalmeria.cattorrent.core;

public final class DefaultMessageParser implements MessageParser {
    public DefaultMessageParser(BaseMessage defaultInstance) {
    }
}
