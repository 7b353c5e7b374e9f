// Stand-in for protobuf-lite (Play services measurement): the message of MeasurementStatus's second repeated field.
package com.dalmeria.cattorrent.core;

public final class StatusDetail {
}
