// Stand-in for protobuf-lite GeneratedMessageLite.Builder (Play services measurement).
package com.dalmeria.cattorrent.core;

public class AbstractBuilder {
    public Object instance;

    public AbstractBuilder(BaseMessage defaultInstance) {
    }

    public final void copyOnWrite() {
    }

    public final Object build() {
        // Null here; protobuf's build() returns the built message.
        return null;
    }
}
