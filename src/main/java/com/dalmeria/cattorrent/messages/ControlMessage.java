/*
 * Represents a peer message without a payload by its type code alone.
 */
package com.dalmeria.cattorrent.messages;

/**
 * A message without a payload that counts only by its type (choke, unchoke, interested, not
 * interested), or one this client reads but does not act on (cancel, port).
 */
public final class ControlMessage implements PeerMessage {
    public final int type;

    public ControlMessage(int type) {
        // The type is stored as given; no range check is made.
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ControlMessage{" + type + '}';
    }
}
