// Stand-in for protobuf-lite GeneratedMessageLite.mutableCopy (Play services measurement).
package com.dalmeria.cattorrent.support;

import com.dalmeria.cattorrent.core.MessageList;

public final class ListCopies {
    public static MessageList mutableCopy(MessageList list) {
        // Returns null; protobuf returns a copy with more capacity.
        return null;
    }
}
