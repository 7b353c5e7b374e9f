/*
 * Abstract contract taking an EventSink and EventData and reporting a size and key set; DEFAULT
 * holds one shared DefaultHandler.
 */
package com.dalmeria.cattorrent.core;

import java.util.Set;

public abstract class MessageHandler {

    public static final DefaultHandler DEFAULT;

    public MessageHandler() {
    }

    public abstract void handle(final EventSink sink, final EventData data);

    public abstract int size();

    public abstract Set keys();

    static {
        DEFAULT = new DefaultHandler();
    }
}
