/*
 * Guava Function that writes one field of the given TorrentConfig in place and returns that same
 * instance.
 */
package com.dalmeria.cattorrent.engine;

import com.dalmeria.cattorrent.event.PathChangedEvent;
import com.dalmeria.cattorrent.event.StateChangedEvent;
import com.dalmeria.cattorrent.metainfo.TorrentConfig;
import com.google.common.base.Function;

/**
 * Saves what an event changed: kind 0 the new download path of a PathChangedEvent, kind 1 the new
 * state of a StateChangedEvent.
 */
public final class EventConfigUpdate implements Function<TorrentConfig, TorrentConfig> {
    public final int kind;
    public final Object event;

    public EventConfigUpdate(int kind, Object event) {
        this.kind = kind;
        this.event = event;
    }

    @Override
    public TorrentConfig apply(TorrentConfig config) {
        // Any kind other than 0 is treated as a state change; an event of the wrong class for its
        // kind fails here with ClassCastException, not at construction.
        if (kind == 0) {
            config.downloadPath = ((PathChangedEvent) event).newPath;
        } else {
            config.status = ((StateChangedEvent) event).newState;
        }
        return config;
    }
}
