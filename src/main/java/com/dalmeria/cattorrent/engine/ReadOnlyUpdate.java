package com.dalmeria.cattorrent.engine;

import com.dalmeria.cattorrent.metainfo.PeerState;
import com.google.common.base.Function;

/**
 * Saves whether the torrent downloads its pieces in order.
 */
public final class ReadOnlyUpdate implements Function<PeerState, PeerState> {
    public final boolean readOnly;

    public ReadOnlyUpdate(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public PeerState apply(PeerState config) {
        config.interested = readOnly;
        return config;
    }
}
