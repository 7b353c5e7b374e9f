// Stand-in for an androidx attach/detach callback.
package com.dalmeria.cattorrent.listeners;

public interface AttachListener {
    void onAttached();

    void onDetached();
}
