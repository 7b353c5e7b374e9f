/*
 * Holds a message made of a header, six byte-string fields and an int count, built on
 * GeneratedMessage. The static initializer creates one default instance and registers it with the
 * base class; parsing, builder creation and the parser all start from that shared instance.
 * dynamicMethod answers numbered operation requests with a fixed byte, schema info, new instances,
 * builders, the default instance or the parser, which is created lazily. The byte-field setters
 * reject null, so those fields hold EMPTY or a set value.
 */
package com.dalmeria.cattorrent.ads;

import com.dalmeria.cattorrent.util.BitUtil;

public final class Payload extends GeneratedMessage {
    private static final Payload DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;

    /**
     * May stay null; getHeader then returns Header's default instance, and bit 0 of bitField_
     * records that setHeader ran.
     */
    private Header header_;
    private ByteString fieldOne_;
    private ByteString fieldTwo_;
    private ByteString fieldThree_;
    private ByteString fieldFour_;
    private ByteString fieldFive_;
    private ByteString fieldSix_;
    private int count_;
    private int bitField_;

    /**
     * Byte fields start as EMPTY, so a fresh instance's getters return EMPTY rather than null.
     */
    public Payload() {
        fieldOne_ = ByteString.EMPTY;
        fieldTwo_ = ByteString.EMPTY;
        fieldThree_ = ByteString.EMPTY;
        fieldFour_ = ByteString.EMPTY;
        fieldFive_ = ByteString.EMPTY;
        fieldSix_ = ByteString.EMPTY;
    }

    /**
     * The shared default instance is the template for parsing, and the result is cast back to
     * Payload.
     */
    public static Payload parseFrom(ByteString data, ExtensionRegistry registry) {
        return (Payload) GeneratedMessage.parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static PayloadBuilder newBuilder() {
        return (PayloadBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static MessageParser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public final Header getHeader() {
        return header_ == null ? Header.getDefaultInstance() : header_;
    }

    public final ByteString getFieldOne() {
        return fieldOne_;
    }

    public final ByteString getFieldTwo() {
        return fieldTwo_;
    }

    public final ByteString getFieldThree() {
        return fieldThree_;
    }

    public final ByteString getFieldFour() {
        return fieldFour_;
    }

    public final ByteString getFieldFive() {
        return fieldFive_;
    }

    public final ByteString getFieldSix() {
        return fieldSix_;
    }

    public final void clearCount() {
        count_ = 0;
    }

    public final void setHeader(Header value) {
        header_ = value;
        // The bit is set even when value is null, in which case getHeader still returns the
        // default header.
        bitField_ |= 1;
    }

    public final void setFieldOne(LiteralByteString value) {
        // Calling getClass on a null value throws NullPointerException before the assignment, so
        // the old value is kept.
        value.getClass();
        fieldOne_ = value;
    }

    public final void setFieldTwo(LiteralByteString value) {
        value.getClass();
        fieldTwo_ = value;
    }

    public final void setFieldThree(LiteralByteString value) {
        value.getClass();
        fieldThree_ = value;
    }

    public final void setFieldFour(LiteralByteString value) {
        value.getClass();
        fieldFour_ = value;
    }

    public final void setFieldFive(LiteralByteString value) {
        value.getClass();
        fieldFive_ = value;
    }

    public final void setFieldSix(LiteralByteString value) {
        value.getClass();
        fieldSix_ = value;
    }

    // Dispatches the generated-message operations selected by the given method.
    @Override
    public final Object dynamicMethod(int method, GeneratedMessage other) {
        // Cases 1 and default share the throw, so any unlisted operation number fails.
        switch (BitUtil.ordinal(method)) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] objects = new Object[]{
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                };
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new Payload();
            case 4:
                return new PayloadBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile field is read once, then checked again
                // under the class lock, so only one ParserImpl is built and every thread sees it
                // fully constructed.
                MessageParser parser = PARSER;

                if (parser == null) {
                    synchronized (Payload.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ParserImpl(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
        }
    }

    public final int getCount() {
        return count_;
    }

    static {
        // Runs before any static method can be called, so parseFrom, newBuilder and parser never
        // see a null DEFAULT_INSTANCE.
        Payload defaultInstance = new Payload();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(Payload.class, defaultInstance);
    }
}
