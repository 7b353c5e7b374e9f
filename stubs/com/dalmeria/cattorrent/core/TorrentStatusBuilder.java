// Stand-in for protobuf-lite (Play services measurement): the generated builder of the TorrentStatus message.
package com.dalmeria.cattorrent.core;

public final class TorrentStatusBuilder extends AbstractBuilder {
    public TorrentStatusBuilder(TorrentStatus defaultInstance) {
        super(defaultInstance);
    }
}
