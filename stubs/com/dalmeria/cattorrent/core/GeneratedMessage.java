// Stand-in for protobuf-lite GeneratedMessageLite (Play services measurement) under the name whose operations method is dispatch.
package com.dalmeria.cattorrent.core;

public abstract class GeneratedMessage extends BaseMessage {
    public abstract Object dispatch(int method);

    @Override
    public final Object dynamicMethod(int method) {
        return dispatch(method);
    }

    /**
     * Gives null; protobuf-lite returns a new builder.
     */
    public final Object createBuilder() {
        return null;
    }
}
