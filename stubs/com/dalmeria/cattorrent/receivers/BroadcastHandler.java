// Stand-in for a library broadcast callback.
package com.dalmeria.cattorrent.receivers;

public interface BroadcastHandler {
    void onBroadcast();
}
