/*
 * Common type of the decoded peer wire messages, which receivers dispatch on getType().
 */
package com.dalmeria.cattorrent.messages;

/**
 * A peer wire message as PeerConnectionHandler receives it. getType() is the wire id plus one
 * (1 choke, 2 unchoke, 3 interested, 4 not interested, 5 have, 6 bitfield, 7 request, 8 piece,
 * 9 cancel, 10 port); extended messages (wire id 20) give 12.
 */
public interface PeerMessage {
    int getType();
}
