// Stand-in for protobuf-lite AbstractProtobufList (Play services measurement): whether the list may be written.
package com.dalmeria.cattorrent.core;

public abstract class AbstractMessageList {
    /**
     * Starts false; protobuf's AbstractProtobufList starts mutable.
     */
    public boolean mutable;
}
