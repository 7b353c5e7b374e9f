// Stand-in for protobuf-lite (Play services measurement): the generated builder of the MeasurementStatus message.
package com.dalmeria.cattorrent.core;

public final class TorrentStatusBuilder extends AbstractBuilder {
    public TorrentStatusBuilder(MeasurementStatus defaultInstance) {
        super(defaultInstance);
    }
}
