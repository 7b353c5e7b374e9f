// Stand-in for protobuf-lite GeneratedMessageLite, the base of the ads SDK's generated messages: it keeps the default instances and asks each message's dynamicMethod for its builder and parser.
package com.dalmeria.cattorrent.ads;

import java.util.concurrent.ConcurrentHashMap;

public abstract class GeneratedMessage {
    private static final ConcurrentHashMap<Class<?>, GeneratedMessage> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    /** Tag 5 (ordinal 4) builds a new builder, 7 (ordinal 6) gives the parser. */
    public abstract Object dynamicMethod(int tag, GeneratedMessage other);

    protected static <T extends GeneratedMessage> void registerDefaultInstance(Class<T> type, T instance) {
        DEFAULT_INSTANCES.put(type, instance);
    }

    protected static GeneratedMessage parseFrom(GeneratedMessage defaultInstance, ByteString data, ExtensionRegistry registry) {
        // Unlike protobuf-lite, the result is not checked for missing required fields before it is
        // returned.
        return defaultInstance.getParserForType().parseFrom(data, registry);
    }

    public final Object createBuilder() {
        return dynamicMethod(5, null);
    }

    public final MessageParser getParserForType() {
        return (MessageParser) dynamicMethod(7, null);
    }
}
