// Stand-in for protobuf-lite GeneratedMessageLite as copied into Play services measurement: the base of its generated messages.
package com.dalmeria.cattorrent.core;

public abstract class BaseMessage {
    public abstract Object dynamicMethod(int method);

    /**
     * Keeps nothing; protobuf records the default instance for lookup by class.
     */
    protected static void registerDefaultInstance(Class<?> type, BaseMessage instance) {
    }
}
