package com.dalmeria.cattorrent.messages;

/**
 * A BEP 10 extended message (wire id 20): the extended handshake, ut_pex or ut_metadata.
 */
public interface ExtendedMessage extends PeerMessage {
}
