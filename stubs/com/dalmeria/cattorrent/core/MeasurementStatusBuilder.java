// Stand-in for protobuf-lite (Play services measurement): the generated builder of the MeasurementStatus message.
package com.dalmeria.cattorrent.core;

public final class MeasurementStatusBuilder extends AbstractBuilder {
    public MeasurementStatusBuilder(MeasurementStatus defaultInstance) {
        super(defaultInstance);
    }
}
