// Stand-in for protobuf-lite RawMessageInfo (Play services measurement): the field layout of a generated message.
package com.dalmeria.cattorrent.core;

public final class MessageSchemaInfo {
    /**
     * Stores nothing, unlike RawMessageInfo, which keeps all three.
     */
    public MessageSchemaInfo(BaseMessage defaultInstance, String info, Object[] objects) {
    }
}
