/*
 * Lets a lookup hand the peers it found to its caller in a single call.
 */
package com.dalmeria.cattorrent.callback;

import java.util.HashSet;

/**
 * Receives the peers a DHT lookup found once the lookup is over.
 */
public interface PeerCallback {
    void handlePeers(HashSet peers);
}
