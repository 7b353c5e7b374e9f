// Stand-in for the ads SDK copy of ExoPlayer: the renderer wakeup listener.
package com.dalmeria.cattorrent.ads;

public interface WakeupListener {
    void onWakeup();
}
