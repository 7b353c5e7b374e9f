/*
 * Message type with one boolean field whose default instance is created and registered at class
 * load and reused for default, builder and parser requests.
 */
package com.dalmeria.cattorrent.core;

public final class FlagState extends BaseMessage {
    private static final FlagState DEFAULT_INSTANCE;
    private static volatile MessageParser parserCache;
    private int bitField;
    private boolean enabled;

    static {
        FlagState flagState = new FlagState();
        DEFAULT_INSTANCE = flagState;
        BaseMessage.registerDefaultInstance(FlagState.class, flagState);
    }

    public static FlagState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // The requested operation is shifted down by one: kind 0 returns byte 1, 2 schema info, 3
        // a fresh message, 4 a builder, 5 the shared default and 6 the parser; any other kind,
        // such as method 2 giving kind 1, throws NullPointerException.
        int kind = method - 1;
        if (kind == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (kind == 2) {
            return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
        } else if (kind == 3) {
            return new FlagState();
        } else {
            if (kind == 4) {
                return new FlagStateBuilder(DEFAULT_INSTANCE);
            }
            if (kind == 5) {
                return DEFAULT_INSTANCE;
            }
            if (kind != 6) {
                throw null;
            }
            // Double-checked locking on the volatile field makes every caller share one parser,
            // created on the first request.
            MessageParser parser = parserCache;
            if (parser == null) {
                synchronized (FlagState.class) {
                    parser = parserCache;
                    if (parser == null) {
                        parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                        parserCache = parser;
                    }
                }
            }
            return parser;
        }
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
