// Stand-in for protobuf-lite (Play services measurement): the message of MeasurementStatus's first repeated field.
package com.dalmeria.cattorrent.core;

public final class StatusItem {
}
