package com.dalmeria.cattorrent.core;

public final class MessageBuilder extends AbstractBuilder {
    public MessageBuilder(BaseMessage message) {
        super(message);
    }
}
