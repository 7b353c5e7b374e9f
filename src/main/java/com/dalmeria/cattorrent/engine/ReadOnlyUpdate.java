package com.dalmeria.cattorrent.engine;

import com.dalmeria.cattorrent.metainfo.TorrentConfig;
import com.google.common.base.Function;

/**
 * Saves whether the torrent downloads its pieces in order.
 */
public final class ReadOnlyUpdate implements Function<TorrentConfig, TorrentConfig> {
    public final boolean readOnly;

    public ReadOnlyUpdate(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public TorrentConfig apply(TorrentConfig config) {
        config.sequential = readOnly;
        return config;
    }
}
