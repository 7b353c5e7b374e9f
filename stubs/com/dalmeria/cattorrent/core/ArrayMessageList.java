// Stand-in for protobuf-lite ProtobufArrayList (Play services measurement): the shared empty list.
package com.dalmeria.cattorrent.core;

public final class ArrayMessageList {
    /**
     * Null here; protobuf's shared empty list is a real, immutable list.
     */
    public static final MessageList EMPTY = null;
}
