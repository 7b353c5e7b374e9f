/*
 * Builder for ClientInfo; dispatch creates it from the default instance, and all behaviour comes
 * from MessageBuilder.
 */
package com.dalmeria.cattorrent.core;

public final class ClientInfoBuilder extends MessageBuilder
{
    public ClientInfoBuilder(final GeneratedMessage message) {
        super(message);
    }
}
