// Stand-in for protobuf-lite WireFormat.FieldType (Play services measurement).
package com.dalmeria.cattorrent.core;

public enum WireFieldType {
    STRING
}
