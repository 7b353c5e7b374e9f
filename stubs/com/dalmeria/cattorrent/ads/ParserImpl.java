// Stand-in for protobuf-lite DefaultInstanceBasedParser; the stand-in messages carry no wire format, so parsing gives an empty message.
package com.dalmeria.cattorrent.ads;

public final class ParserImpl implements MessageParser {
    public final GeneratedMessage defaultInstance;

    public ParserImpl(GeneratedMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
    }

    @Override
    public GeneratedMessage parseFrom(ByteString data, ExtensionRegistry registry) {
        return (GeneratedMessage) defaultInstance.dynamicMethod(4, null);
    }
}
