package com.dalmeria.cattorrent.engine;

import com.dalmeria.cattorrent.metainfo.PeerState;
import com.google.common.base.Function;

/**
 * Saves whether the torrent downloads its pieces in order.
 */
public final class SequentialUpdate implements Function<PeerState, PeerState> {
    public final boolean sequential;

    public SequentialUpdate(boolean sequential) {
        this.sequential = sequential;
    }

    @Override
    public PeerState apply(PeerState config) {
        config.interested = sequential;
        return config;
    }
}
