/*
 * Guava Function that sets the sequential flag on the given TorrentConfig in place and returns
 * that same instance; the value is fixed when the update is built.
 */
package com.dalmeria.cattorrent.engine;

import com.dalmeria.cattorrent.metainfo.TorrentConfig;
import com.google.common.base.Function;

/**
 * Saves whether the torrent downloads its pieces in order.
 */
public final class SequentialUpdate implements Function<TorrentConfig, TorrentConfig> {
    public final boolean sequential;

    public SequentialUpdate(boolean sequential) {
        this.sequential = sequential;
    }

    @Override
    public TorrentConfig apply(TorrentConfig config) {
        config.sequential = sequential;
        return config;
    }
}
