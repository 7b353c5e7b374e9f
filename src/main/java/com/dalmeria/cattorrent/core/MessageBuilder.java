/*
 * Builder for a BaseMessage that adds nothing to AbstractBuilder.
 */
package com.dalmeria.cattorrent.core;

public class MessageBuilder extends AbstractBuilder {
    public MessageBuilder(BaseMessage message) {
        super(message);
    }
}
